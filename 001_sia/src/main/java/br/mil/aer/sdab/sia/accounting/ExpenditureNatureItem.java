/*
 * Declares a child entry of an ExpenditureNature, with its own code, description and details and a
 * settable reference back to its parent.
 */
package br.mil.aer.sdab.sia.accounting;

public interface ExpenditureNatureItem {
	
	Long getId();
	
	public String getCode();
	
	public String getDescription();
	
	public String getDetails();
	
	public void setDescription(String description);
	
	public ExpenditureNature getNaturezaDespesa();
	
	public void setNaturezaDespesa(ExpenditureNature natureza);

	String getCodigoComCodigoNd();
	
}
