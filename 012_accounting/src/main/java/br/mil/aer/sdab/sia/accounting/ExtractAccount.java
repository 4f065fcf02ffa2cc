/*
 * Read-only extract returned by AccountManager.extractAccount: its notes, the classifying
 * attributes as strings, and balance and credit totals as BigDecimal.
 */
package br.mil.aer.sdab.sia.accounting;

import java.math.BigDecimal;
import java.util.List;

public interface ExtractAccount {
	
	public List<TransactionNote> getNotes();
	public String getExpenditureNature();
	public String getExpenditurePurpose();
	public String getInternalPlan(); //plano interno
	public String getSource();
	public String getWorkPlanSummary(); //pts resumido
	public BigDecimal getInitialBalance(); 
	public BigDecimal getTotalBalance();
	public BigDecimal getTotalCredit();
	public BigDecimal getTotalCharged();
	

}
