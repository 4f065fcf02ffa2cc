/*
 * Checked exception with no fields or message; only its type informs callers.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.exceptions;

public class GrupoComMesmoNomeJaExisteException extends Exception {

	private static final long serialVersionUID = 6219719538521380324L;

}
