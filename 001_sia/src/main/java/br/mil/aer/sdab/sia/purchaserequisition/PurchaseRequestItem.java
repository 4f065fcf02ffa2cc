/*
 * Declares one line of a PurchaseRequest. It holds a link back to its request, a description, a
 * quantity with unit, a base and a reference price, a cost center, an expenditure nature item and
 * an ObjetoLicitacao, and it is Comparable with other items.
 */
package br.mil.aer.sdab.sia.purchaserequisition;

import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;

import java.math.BigDecimal;

public interface PurchaseRequestItem extends Comparable<PurchaseRequestItem> {

	public Long getId();

	public void setId(Long id);

	public PurchaseRequest getPurchaseRequest();

	public void setPurchaseRequest(PurchaseRequest purchaseRequest);

	public boolean isSpecifiable();

	public void setSpecifiable(boolean specifiable);

	public String getDescription();

	public void setDescription(String description);

	public Quantity getQuantity();

	public String getQuantityInteira();

	/**
	 * Quantity is written as a BigDecimal plus a Unit but read back as a single Quantity object.
	 */
	public void setQuantity(BigDecimal quantityBigDecimal, Unit unit);

	public Money getBasePrice();

	/**
	 * The base price can be set from a plain BigDecimal or from a Money, and either way it is read
	 * back through getBasePrice() as Money.
	 */
	public void setBasePrice(BigDecimal basePrice);

	public void setBasePrice(Money basePrice);

	public ReferencePrice getReferencePrice();

	public void setReferencePrice(ReferencePrice referencePrice);

	public CostCenter getCostCenter();

	public void setCostCenter(CostCenter costCenter);

	public PurchaseRequestItem copy();

	public BigDecimal getCost();

	public ExpenditureNatureItem getExpenditureNatureItem();

	public void setExpenditureNatureItem(
			ExpenditureNatureItem expenditureNatureItem);

	public ObjetoLicitacao getObjetoLicitacao();

	public void setObjetoLicitacao(ObjetoLicitacao objetoLicitacao);

	public String getPrecoBaseFormatado();

}
