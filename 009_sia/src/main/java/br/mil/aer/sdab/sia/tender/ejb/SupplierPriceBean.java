/*
 * Maps one supplier's offered price for a ProcessPrice, with an optional Marca. The price is an
 * embedded Money stored in two columns of this row. Each link is a plain many-to-one, so this row
 * holds the foreign keys to the supplier, the brand and the process price. The two-argument
 * constructor fills only supplier and price.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.objetoaquisicao.Marca;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.MarcaBean;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.supplier.ejb.SupplierBean;
import br.mil.aer.sdab.sia.tender.ProcessPrice;
import br.mil.aer.sdab.sia.tender.SupplierPrice;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * Proposta de um fornecedor para um ProcessPrice. Esta entidade é dona da chave estrangeira
 * processPrice.
 */
@Entity
public class SupplierPriceBean implements SupplierPrice, Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Supplier supplier;
	private Money price;
	private Marca marca;
	private ProcessPrice processPrice;

	public SupplierPriceBean() {
	}

	public SupplierPriceBean(Supplier supplier, Money price) {
		// marca and processPrice stay null until they are set through their setters.
		this.supplier = supplier;
		this.price = price;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@ManyToOne(targetEntity = SupplierBean.class)
	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	@Embedded
	@AttributeOverrides( {
		// The overrides name the embedded columns price_currency and price_amount, so they sit
		// beside the foreign keys in the same row.
		@AttributeOverride(name = "currency", column = @Column(name = "price_currency")),
		@AttributeOverride(name = "amount", column = @Column(name = "price_amount"))
	})
	public Money getPrice() {
		return price;
	}

	public void setPrice(Money price) {
		this.price = price;
	}

	/**
	 * Optional under this mapping, because no nullable=false is declared. A price without a brand
	 * is stored with a null key.
	 */
	@ManyToOne(targetEntity = MarcaBean.class)
	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	/**
	 * This side owns the link, so calling setProcessPrice writes the foreign key column.
	 * targetEntity names ProcessPriceBean for the ProcessPrice interface.
	 */
	@ManyToOne(targetEntity = ProcessPriceBean.class)
	public ProcessPrice getProcessPrice() {
		return processPrice;
	}

	public void setProcessPrice(ProcessPrice processPrice) {
		this.processPrice = processPrice;
	}
}
