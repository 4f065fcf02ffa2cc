/*
 * One line of a reversal: the InvoiceItem reversed and the Quantity taken back.
 */
package br.mil.aer.sdab.sia.receiving;

import br.mil.aer.sdab.sia.common.Quantity;

public interface EstornoInvoiceItem {

	Long getId();

	Quantity getQuantity();

	void setQuantity(Quantity quantity);

	InvoiceItem getInvoiceItem();

	void setInvoiceItem(InvoiceItem invoiceItem);

}
