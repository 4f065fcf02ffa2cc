/*
 * Contract for one reversal record of an Invoice: its creation date, the user's name and its
 * EstornoInvoiceItem lines, which are added one at a time.
 */
package br.mil.aer.sdab.sia.receiving;

import java.util.Date;
import java.util.List;

public interface EstornoInvoice {

	Long getId();

	Date getCreationDate();

	void setCreationDate(Date creationDate);

	Invoice getInvoice();

	void setInvoice(Invoice invoice);

	List<EstornoInvoiceItem> getEstornoInvoiceItem();

	void addEstornoInvoiceItem(EstornoInvoiceItem estornoInvoiceItem);

	String getUserName();

	String getDataCriacaoFormatada();

}
