/*
 * Checked exception that wraps a list of per-item InvalidCreditNoteItemException errors; the list
 * reference is stored as given, with no copy and no null check.
 */
package br.mil.aer.sdab.sia.accounting;

import java.util.List;

public class InvalidNoteOrderException extends Exception { 
	
	private static final long serialVersionUID = -8129006360481028579L;

	private List<InvalidCreditNoteItemException> errors;
	
	public InvalidNoteOrderException(List<InvalidCreditNoteItemException> errors) {
		this.errors = errors;
	}

	public List<InvalidCreditNoteItemException> getErrors() {
		return errors;
	}

}
