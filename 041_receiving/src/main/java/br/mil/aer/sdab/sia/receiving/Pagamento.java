/*
 * A contract for a payment record linked to an Invoice, holding an id, an OB number and date, and
 * an NS number and date. The two Formatada getters return those dates as text, in a format the
 * implementation chooses.
 */
package br.mil.aer.sdab.sia.receiving;

import java.util.Date;

public interface Pagamento {

	public Invoice getInvoice();

	public void setInvoice(Invoice invoice);

	public Long getId();

	public void setId(Long id);

	public void setNumeroOB(String numeroOB);

	public String getNumeroOB();

	public void setDataOB(Date dataOB);

	public Date getDataOB();

	public void setNumeroNS(String numeroNS);

	public String getNumeroNS();

	public void setDataNS(Date dataNS);

	public Date getDataNS();

	public String getDataNSFormatada();

	public String getDataOBFormatada();
}
