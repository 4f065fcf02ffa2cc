/*
 * A minimal payment contract: a number, a date and the Invoice it belongs to, each with a getter
 * and a setter.
 */
package br.mil.aer.sdab.sia.receiving;

import java.util.Date;

public interface Payment {

	public abstract String getNumber();

	public abstract void setNumber(String number);

	public abstract Date getDate();

	public abstract void setDate(Date date);

	public abstract Invoice getInvoice();

	public abstract void setInvoice(Invoice invoice);

}
