/*
 * Records one estorno against an invoice item: the quantity involved and the valorEstornado
 * amount. Many such records may point at the same invoice item, and the link is required because
 * the join column is non-null. Nothing here computes or checks either value; both start null and
 * callers set them.
 */
package br.mil.aer.sdab.sia.receiving.ejb;

import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.receiving.EstornoInvoiceItem;
import br.mil.aer.sdab.sia.receiving.InvoiceItem;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.AttributeOverride;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class EstornoInvoiceItemBean implements EstornoInvoiceItem, Serializable {
	private static final long serialVersionUID = -136890878186820827L;

	private Long id;
	private Quantity quantity;
	private BigDecimal valorEstornado;
	private InvoiceItem invoiceItem;

	@Id @GeneratedValue(strategy=GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Renames only the Quantity amount column, to quantity_amount, the same name
	 * PurchaseRequestItemBean uses.
	 */
	@Embedded
	@AttributeOverride(name="amount", column = @Column(name="quantity_amount"))
	public Quantity getQuantity() {
		return quantity;
	}

	public void setQuantity(Quantity quantity) {
		this.quantity = quantity;
	}

	/**
	 * No cascade, so the invoice item must already be persisted when this record is saved.
	 */
	@ManyToOne(targetEntity=InvoiceItemBean.class)
	@JoinColumn(nullable=false)
	public InvoiceItem getInvoiceItem() {
		return invoiceItem;
	}

	public void setInvoiceItem(InvoiceItem invoiceItem) {
		this.invoiceItem = invoiceItem;
	}

	public BigDecimal getValorEstornado() {
		return valorEstornado;
	}

	public void setValorEstornado(BigDecimal valorEstornado) {
		this.valorEstornado = valorEstornado;
	}

}
