/*
 * Common contract for notes attached to a CreditContainer: note type, emission date, a Money
 * absolute value and a separate BigDecimal value.
 */
package br.mil.aer.sdab.sia.accounting;

import br.mil.aer.sdab.sia.common.Money;

import java.math.BigDecimal;
import java.util.Date;

public interface TransactionNote  {
	
	public BigDecimal getValue();
	
	public NoteType getNoteType();
	public Money getAbsoluteValue();
	public void setAbsoluteValue(Money money);
	public CreditContainer getCreditContainer();
	public void setCreditContainer(CreditContainer creditAccount);

	public Date getEmissionDate();
}
