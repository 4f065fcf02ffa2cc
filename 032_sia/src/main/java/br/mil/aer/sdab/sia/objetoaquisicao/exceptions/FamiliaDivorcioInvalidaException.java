/*
 * Checked exception with no fields or message; only its type informs callers.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.exceptions;

public class FamiliaDivorcioInvalidaException extends Exception{

	private static final long serialVersionUID = -135731183052749071L;

}
