/*
 * Extends CreditContainer with the attributes that classify an account: national level, work plan
 * summary, resource source, expenditure nature, military organization and internal plan, each
 * readable and settable.
 */
package br.mil.aer.sdab.sia.accounting;

import java.math.BigDecimal;

public interface CreditAccount extends CreditContainer {
	
	public Long getId();
	public void setId(Long id);
	public String getDescription();
	public String getNationalLevel();
	public void setNationalLevel(String nationalLevel);
	public String getWorkPlanSummary();
	public void setWorkPlanSummary(String workPlanSummary);
	public ResourceSource getSource();
	public void setSource(ResourceSource source);
	public ExpenditureNature getExpenditureNature();
	public void setExpenditureNature(ExpenditureNature expenditureNature);
	public MilitaryOrganization getMilitaryOrganization();
	public void setMilitaryOrganization(MilitaryOrganization militaryOrganization);
	public InternalPlan getInternalPlan();
	public void setInternalPlan(InternalPlan internalPlan);

	/**
	 * Adding a credit note item reports a boolean, as CreditContainer.addNote does for any
	 * TransactionNote.
	 */
	public boolean addCreditNoteItem(CreditNoteItem creditNoteItem);
	
	public void setDescription(String description);

	public BigDecimal getRelatedCost();

	/**
	 * Pairs with getRelatedCost; the same method is also declared on CreditContainer.
	 */
	public void addRelatedCost(BigDecimal cost);
	
}
