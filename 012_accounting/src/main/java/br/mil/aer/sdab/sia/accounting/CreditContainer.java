/*
 * Common contract for holders of credit, extended by both CreditAccount and DepositBox. Notes can
 * be added and listed, and balances and credit are queried up to a given year.
 */
package br.mil.aer.sdab.sia.accounting;

import java.math.BigDecimal;
import java.util.List;

public interface CreditContainer {

	public abstract Long getId();

	public abstract ExpenditurePurpose getExpenditurePurpose();

	public abstract void setExpenditurePurpose(
			ExpenditurePurpose expenditurePurpose);

	public abstract BigDecimal getCompromisedCredit();

	public abstract BigDecimal getBalanceUpTo(int year);

	public abstract BigDecimal getAvailableCreditUpTo(int year);

	public abstract void addRelatedCost(BigDecimal cost);

	public abstract boolean addNote(TransactionNote creditNoteItem);

	public abstract List<TransactionNote> getNotes();

	public abstract String getDescription();

	/**
	 * Year-bounded queries take an int; here the parameter is named maxYear.
	 */
	public abstract BigDecimal getReceivedCredit(int maxYear);
	
	public String getCreditoDisponivelFormatado();
	public BigDecimal getCreditoDisponivel();
	
}
