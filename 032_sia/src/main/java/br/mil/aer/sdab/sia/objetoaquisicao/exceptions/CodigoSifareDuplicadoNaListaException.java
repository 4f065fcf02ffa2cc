/*
 * Checked exception with no fields or message; only its type informs callers.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.exceptions;

public class CodigoSifareDuplicadoNaListaException extends Exception {


	private static final long serialVersionUID = 3883171722714602333L;

}
