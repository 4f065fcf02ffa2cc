package br.mil.aer.sdab.sia.common;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

/**
 * An amount in a unit of measure. The entities embed it and override its columns by the names
 * <code>amount</code> and <code>unit</code>.
 */
@Embeddable
public class Quantity implements Serializable {

	private static final long serialVersionUID = 1L;

	private BigDecimal amount;

	@Enumerated(EnumType.STRING)
	private Unit unit;

	public Quantity() {
	}

	public Quantity(Unit unit, BigDecimal amount) {
		this.unit = unit;
		this.amount = amount;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Enumerated(EnumType.STRING)
	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}
}
