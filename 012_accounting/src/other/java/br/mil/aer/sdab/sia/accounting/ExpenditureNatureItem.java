/*
 * Item of an expenditure nature: id, code and details are read-only, description is settable, and
 * its ExpenditureNature link can be set.
 */
package br.mil.aer.sdab.sia.accounting;

public interface ExpenditureNatureItem  {

	public Long getId();
	public String getCode();
	public String getDescription();

	public String getDetails();
	public void setDescription(String description);
	public ExpenditureNature getNaturezaDespesa();
	public void setNaturezaDespesa(ExpenditureNature naturezaDespesa);

}
