/*
 * Checked exception with no fields or message, identified only by its type.
 */
package br.mil.aer.sdab.sia.exceptions;

public class NumeroContratoJahExistenteException extends Exception {


	private static final long serialVersionUID = -8489014554233951590L;

}
