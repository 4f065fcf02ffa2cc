/*
 * Checked exception with no fields or message; only its type informs callers.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.exceptions;

public class DescricaoDetalhadaDuplicadaException extends Exception {

	private static final long serialVersionUID = 8815353009557911205L;

}
