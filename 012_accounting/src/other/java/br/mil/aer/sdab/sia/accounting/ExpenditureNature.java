/*
 * Expenditure nature with an id, settable code, description and details, its list of
 * ExpenditureNatureItem entries, a full description, and boolean category queries.
 */
package br.mil.aer.sdab.sia.accounting;

import java.util.List;

public interface ExpenditureNature {

	public abstract Long getId();
	
	public abstract String getCode();

	public abstract void setCode(String code);

	public abstract String getDescription();

	public abstract void setDescription(String description);

	public abstract List<ExpenditureNatureItem> getExpenditureNatureItems();

	public abstract String getFullDescription();
	
	public abstract String getDetails();
	
	public abstract void setDetails(String details);
	
	public abstract boolean isMaterialConsumo();
	
	public abstract boolean isServico();
	
	/**
	 * These two flags are settable, unlike isMaterialConsumo and isServico, which are read-only.
	 */
	public boolean isDeProdutoComum();
	public void setDeProdutoComum(boolean deProdutoComum);
	public boolean isDeServicoComum();
	public void setDeServicoComum(boolean deServicoComum);
	
}
