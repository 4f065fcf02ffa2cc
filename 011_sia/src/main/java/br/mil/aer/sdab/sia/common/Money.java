package br.mil.aer.sdab.sia.common;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Embeddable;

/**
 * An amount of money. The entities embed it and override its columns by the names
 * <code>amount</code> and <code>currency</code>.
 */
@Embeddable
public class Money implements Serializable {

	private static final long serialVersionUID = 1L;

	private BigDecimal amount;

	private String currency = "BRL";

	public Money() {
	}

	public Money(BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	@Override
	public String toString() {
		return StringMoneyConverter.moneyToPtBRFormat(this);
	}
}
