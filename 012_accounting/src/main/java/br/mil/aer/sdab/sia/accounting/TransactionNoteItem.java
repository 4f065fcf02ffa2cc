/*
 * Extends TransactionNote with an item's read-only value, note type and credit container, plus a
 * settable event and expenditure nature item.
 */
package br.mil.aer.sdab.sia.accounting;

import java.math.BigDecimal;

public interface TransactionNoteItem extends TransactionNote {

	BigDecimal getValue();
	NoteType getNoteType();
	CreditContainer getCreditContainer();

	Event getEvent();
	void setEvent(Event event);

	ExpenditureNatureItem getExpenditureNatureItem();
	void setExpenditureNatureItem(ExpenditureNatureItem expenditureNatureItem);
}
