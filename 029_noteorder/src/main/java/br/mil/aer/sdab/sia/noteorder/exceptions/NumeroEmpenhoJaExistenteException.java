/*
 * Checked exception with only a no-argument constructor, so its message is always null.
 */
package br.mil.aer.sdab.sia.noteorder.exceptions;

public class NumeroEmpenhoJaExistenteException extends Exception{
	
	private static final long serialVersionUID = -3564213190839212323L;

	public NumeroEmpenhoJaExistenteException() {
		super();
	}
	
}
