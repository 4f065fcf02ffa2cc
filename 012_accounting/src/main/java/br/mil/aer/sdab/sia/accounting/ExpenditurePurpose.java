/*
 * Expenditure purpose with an id, settable code and description, and a separate full description.
 */
package br.mil.aer.sdab.sia.accounting;

public interface ExpenditurePurpose {

	public abstract String getDescription();
	
	public abstract void setDescription(String description);
	public abstract Long getId();
	
	public abstract String getCode();	
	public abstract void setCode(String code);

	public abstract String getFullDescription();
}
