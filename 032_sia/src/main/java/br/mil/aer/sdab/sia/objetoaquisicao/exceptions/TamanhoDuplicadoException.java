/*
 * Checked exception with no fields or message; only its type informs callers.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.exceptions;

public class TamanhoDuplicadoException extends Exception {

	private static final long serialVersionUID = -6915705379285768274L;

}
