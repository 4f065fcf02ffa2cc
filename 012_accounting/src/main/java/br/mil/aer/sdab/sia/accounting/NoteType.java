/*
 * Two constants telling credit from debit, returned by TransactionNote.getNoteType.
 */
package br.mil.aer.sdab.sia.accounting;

public enum NoteType {
	CREDIT,
	DEBIT
}
