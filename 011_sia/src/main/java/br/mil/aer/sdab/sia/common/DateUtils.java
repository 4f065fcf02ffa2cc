package br.mil.aer.sdab.sia.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	private static final Locale PT_BR = new Locale("pt", "BR");

	private static final long MILISSEGUNDOS_POR_DIA = 24L * 60 * 60 * 1000;

	/** dd/MM/yyyy; "" for null. */
	public static String formatarSohData(Date data) {
		return data == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(data);
	}

	/** dd/MM/yyyy HH:mm; "" for null. */
	public static String formatarDataHora(Date data) {
		return data == null ? "" : new SimpleDateFormat("dd/MM/yyyy HH:mm").format(data);
	}

	/** Today's date, e.g. "17 de dezembro de 2026". */
	public static String getDataPorExtenso() {
		return getDataPorExtenso(new Date());
	}

	public static String getDataPorExtenso(Date data) {
		return data == null ? "" : new SimpleDateFormat("d 'de' MMMM 'de' yyyy", PT_BR).format(data);
	}

	/** Today at 00:00. */
	public static Date getDiaDeHoje() {
		return truncar(new Date());
	}

	/** Today at 00:00 plus the given days. */
	public static Date getDataFutura(int dias) {
		return getDataFutura(getDiaDeHoje(), dias);
	}

	public static Date getDataFutura(Date data, int dias) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(data);
		calendar.add(Calendar.DAY_OF_MONTH, dias);
		return calendar.getTime();
	}

	public static int getAnoAtual() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 1 January of the current year, 00:00. */
	public static Date getPrimeiroDiaDoAno() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(getDiaDeHoje());
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		return calendar.getTime();
	}

	/** Whole days from <code>dataAnterior</code> to <code>data</code>; null when either is null. */
	public static Integer diferencaEntreDatas(Date data, Date dataAnterior) {
		if (data == null || dataAnterior == null) {
			return null;
		}
		long inicio = truncar(dataAnterior).getTime();
		long fim = truncar(data).getTime();
		return (int) Math.round((fim - inicio) / (double) MILISSEGUNDOS_POR_DIA);
	}

	/** Whether <code>data</code> lies between <code>inicio</code> and <code>fim</code>, both included; an open end is no limit. */
	public static boolean between(Date data, Date inicio, Date fim) {
		return (inicio == null || data.compareTo(truncar(inicio)) >= 0)
				&& (fim == null || truncar(data).compareTo(truncar(fim)) <= 0);
	}

	private static Date truncar(Date data) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(data);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
}
