/*
 * Converts between Integer and decimal text. Null or empty text maps to null, and null maps to
 * null; non-numeric text throws NumberFormatException.
 */
package br.mil.aer.sdab.sia.common;

public class StringIntegerConverter {

	public static Integer converterParaInteiro(String percentagemMinimaExecucao) {

		if (percentagemMinimaExecucao == null || percentagemMinimaExecucao.isEmpty()) {
			return null;
		}

		return new Integer(percentagemMinimaExecucao);
	}

	public static String converterParaString(Integer prazoVencimento) {
		if (prazoVencimento == null) {

			return null;
		}

		return prazoVencimento.toString();
	}

}
