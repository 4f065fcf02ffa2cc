/*
 * Checked exception with no fields or message beyond its type.
 */
package br.mil.aer.sdab.sia.ata.exceptions;

public class NumeroItemAtaJaExisteException extends Exception{

	private static final long serialVersionUID = -7585328411826718884L;

}
