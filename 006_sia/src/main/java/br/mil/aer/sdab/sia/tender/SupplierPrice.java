package br.mil.aer.sdab.sia.tender;

import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.objetoaquisicao.Marca;
import br.mil.aer.sdab.sia.supplier.Supplier;

/**
 * Interface de domínio para a Proposta de Fornecedor em Processo Licitatório.
 * Modela associação entre Fornecedor e ProcessPrice, contendo suas
 * informações específicas.
 *
 */
public interface SupplierPrice {

	Supplier getSupplier();

	void setSupplier(Supplier fornecedor);

	Money getPrice();

	void setPrice(Money price);

	/**
	 * No setter is declared, so the owning ProcessPrice cannot be changed through this interface.
	 */
	ProcessPrice getProcessPrice();

	Long getId();
	
	public Marca getMarca();

    public void setMarca(Marca marca);

}
