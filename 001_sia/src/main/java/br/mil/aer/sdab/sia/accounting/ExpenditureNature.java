/*
 * Declares an accounting entry with a code, a description, free-text details and a list of
 * ExpenditureNatureItem children. It also carries boolean flags: the common and distribution flags
 * for products and services each have a getter and a setter, while the consumption-material and
 * service checks can only be read.
 */
package br.mil.aer.sdab.sia.accounting;

import java.util.List;

public interface ExpenditureNature {

	public Long getId();
	
	public String getCode();
	
	public void setCode(String code);
	
	public String getDescription();
	
	public void setDescription(String description);
	
	/**
	 * Only a getter is declared for the items, so this type gives no way to replace the list; each
	 * item points back to its parent through getNaturezaDespesa.
	 */
	public List<ExpenditureNatureItem> getExpenditureNatureItems();
	
	public String getFullDescription();
	
	public String getDetails();
	
	public void setDetails(String details);
	
	public boolean isMaterialConsumo();
	
	public boolean isServico();

	public boolean isDeProdutoComum();

	public void setDeProdutoComum(boolean isDeProdutoComum);

	public boolean isDeServicoComum();

	public void setDeServicoComum(boolean isDeServicoComum);

	public void setDeProdutoDistribuicao(boolean deProdutoDistribuicao);

	public boolean isDeProdutoDistribuicao();

	public void setDeServicoDistribuicao(boolean deServicoDistribuicao);

	public boolean isDeServicoDistribuicao();
}
