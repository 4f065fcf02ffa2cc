/*
 * Checked exception with no fields or message; only its type informs callers.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.exceptions;

public class CodigoSifareResumidoDuplicadoException extends Exception {

	private static final long serialVersionUID = 474312325541035640L;

}
