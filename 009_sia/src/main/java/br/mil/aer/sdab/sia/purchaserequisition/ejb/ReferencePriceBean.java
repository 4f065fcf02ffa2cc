/*
 * Holds one reference price in table reference_price as an embedded Money value, with its currency
 * and amount stored as two columns of the same row. One setter takes a ready Money and the other
 * wraps a bare BigDecimal.
 */
package br.mil.aer.sdab.sia.purchaserequisition.ejb;

import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.purchaserequisition.ReferencePrice;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Preço de referência de um item de PAM (ligado por id_reference_price).
 */
@Entity
@Table(name = "reference_price")
public class ReferencePriceBean implements ReferencePrice, Serializable {

	private static final long serialVersionUID = -6420195358004717745L;
	private Long id;
	private Money referencePrice;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Embedded
	@AttributeOverrides({
		// The overrides rename Money's currency and amount attributes to reference_price_currency
		// and reference_price_amount, so the embedded columns are prefixed with the property name.
		@AttributeOverride(name="currency", column=@Column(name="reference_price_currency")),
		@AttributeOverride(name="amount", column=@Column(name="reference_price_amount"))
	})
	public Money getReferencePrice() {
		return referencePrice;
	}

	public void setReferencePrice(Money referencePrice) {
		this.referencePrice = referencePrice;
	}

	/**
	 * Um valor nulo limpa o preço.
	 */
	public void setReferencePrice(BigDecimal referencePrice) {
		// A non-null amount is wrapped with Money's one-argument constructor, so the currency is
		// whatever that constructor assigns.
		this.referencePrice = referencePrice == null ? null : new Money(referencePrice);
	}
}
