/*
 * A CreditContainer with settable id and description and a String idSelect property.
 */
package br.mil.aer.sdab.sia.accounting;

public interface DepositBox extends CreditContainer {
	
	public Long getId();
	public void setId(Long id);
	public String getDescription();
	public void setDescription(String description);
	public String getIdSelect();
	public void setIdSelect(String idSelect);

}
