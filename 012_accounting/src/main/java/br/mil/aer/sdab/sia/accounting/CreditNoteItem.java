/*
 * A TransactionNote tied to a credit account and an event, with read-only access to its credit
 * note.
 */
package br.mil.aer.sdab.sia.accounting;

public interface CreditNoteItem extends TransactionNote {
	
	CreditAccount getCreditAccount();
	
	void setCreditAccount(CreditAccount creditAccount);
	
	Event getEvent();
	
	void setEvent(Event event);
	
	CreditNote getCreditNote();

}
