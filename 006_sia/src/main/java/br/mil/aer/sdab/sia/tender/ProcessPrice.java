/*
 * One priced line of a tender process. It ties a PurchaseRequestItem to a quantity, a list of
 * SupplierPrice offers and a winner offer that is set separately. Offers are added either as ready
 * SupplierPrice objects or from a Supplier and Money pair, and removed by position.
 * getBestSupplierPrice throws ManyBestPricesException, which carries the compared offers, when the
 * comparison finds more than one best offer, so callers must handle the tie themselves.
 */
package br.mil.aer.sdab.sia.tender;

import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestItem;
import br.mil.aer.sdab.sia.supplier.Supplier;

import java.math.BigDecimal;
import java.util.List;

/**
 * Interface de domínio para Objeto de Aquisição em Processo Licitatório.
 * Modela associação entre ObjetoAquisicao e TenderProcess, contendo suas
 * informações específicas.
 * 
 */
public interface ProcessPrice {

	Long getId();

	PurchaseRequestItem getPurchaseRequestItem();

	Quantity getQuantity();

	/**
	 * Quantity is written as a raw BigDecimal plus a Unit but read back as a Quantity object.
	 */
	void setQuantity(BigDecimal value, Unit unit);

	BigDecimal getCost();

	Money getPrice();

	List<SupplierPrice> getSupplierPrices();

	void setSupplierPrices(List<SupplierPrice> supplierPrices);

	void addSupplierPrice(SupplierPrice supplierPrice);

	void addSupplierPrice(Supplier supplier, Money price);

	SupplierPrice getBestSupplierPrice() throws ManyBestPricesException;

	List<SupplierPrice> getDrawPrices();

	SupplierPrice getWinnerSupplierPrice();

	void setWinnerSupplierPrice(SupplierPrice winnerSupplierPrice);

	/**
	 * The index is a position in the list returned by getSupplierPrices.
	 */
	void removeSupplierPrice(int index);

	Integer getQuantidadeAdquirir();

	void setQuantidadeAdquirir(Integer quantidadeAdquirir);

	BigDecimal getCostHomologar();

	BigDecimal getSubTotalAdquirir();

}
