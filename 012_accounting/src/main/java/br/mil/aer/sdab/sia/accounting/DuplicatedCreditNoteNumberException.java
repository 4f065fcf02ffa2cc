/*
 * Checked exception with no fields or message, declared by
 * AccountManager.validateCreditNoteNumber.
 */
package br.mil.aer.sdab.sia.accounting;

public class DuplicatedCreditNoteNumberException extends Exception {

	private static final long serialVersionUID = 86132769232437845L;
	
}
