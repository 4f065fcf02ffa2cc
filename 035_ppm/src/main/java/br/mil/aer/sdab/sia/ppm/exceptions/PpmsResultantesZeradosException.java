package br.mil.aer.sdab.sia.ppm.exceptions;

import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>Descrição:</b><br>
 * Tipo referente à exceção ocorrida quando as quantidades solicitadas de suprimento de um ou mais dos ppms resultantes são zeros.
 */
public class PpmsResultantesZeradosException extends Exception {
	private static final long serialVersionUID = 6780878887169372089L;

	private final List<String> numerosPpmsZerados;

	/**
	 * Copies only the numbers when the exception is created. A null list throws
	 * NullPointerException here.
	 */
	public PpmsResultantesZeradosException(List<PedidoParcialMaterialBean> ppmsResultantesZerados) {
		super();
		numerosPpmsZerados = new ArrayList<>();

		for (PedidoParcialMaterialBean ppmResultanteZerado : ppmsResultantesZerados) {
			numerosPpmsZerados.add(ppmResultanteZerado.getNumero());
		}
	}

	/**
	 * Joins the numbers with ", ", e.g. 12 and 15 give "12, 15". Needs at least one number;
	 * otherwise the end index is -2 and substring throws.
	 */
	public String getNumerosPpmsZerados() {
		StringBuilder builder = new StringBuilder();

		for (String numeroPpmZerado : numerosPpmsZerados) {
			builder.append(numeroPpmZerado + ", ");
		}

		// remove o separador ", " final
		return builder.substring(0, builder.length() - 2);
	}

	public boolean maisDeUmPpmResultanteEstaZerado() {
		return (numerosPpmsZerados.size() > 1);
	}
}
