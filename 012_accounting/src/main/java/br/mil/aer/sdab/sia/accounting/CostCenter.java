/*
 * Cost center whose code, organization and id are read-only, while description and name can be
 * set.
 */
package br.mil.aer.sdab.sia.accounting;

public interface CostCenter {
	
	String getCode();
	String getDescription();
	void setDescription(String description);
	String getOrganization();
	String getName();
	void setName(String name);
	Long getId();
	
	String getDescricaoFormatada();

}
