/*
 * Persists the payment record of an invoice: a one-to-one link to the invoice, plus a number and a
 * date for NS and for OB. Both dates are mapped as DATE, so the time of day is not kept. The two
 * formatted getters are @Transient display helpers.
 */
package br.mil.aer.sdab.sia.receiving.ejb;

import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.Pagamento;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "Pagamento")
public class PagamentoBean implements Pagamento, Serializable {

	private static final long serialVersionUID = -1187552753656886217L;


	private Long id;
	private Invoice invoice;
	private Date dataNS;
	private String numeroNS;
	private Date dataOB;
	private String numeroOB;


	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Override
	public Long getId() {
		return id;
	}
	@Override
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The foreign key lives in this table's invoice_id column, so the Pagamento row holds the
	 * link.
	 */
	@OneToOne(targetEntity = InvoiceBean.class)
	@JoinColumn(name = "invoice_id")
	@Override
	public Invoice getInvoice() {
		return invoice;
	}
	@Override
	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}



	/**
	 * {@inheritDoc}
	 */
	@Temporal(TemporalType.DATE)
	@Override
	public Date getDataNS() {
		return dataNS;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDataNS(Date dataNS) {
		this.dataNS = dataNS;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getNumeroNS() {
		return numeroNS;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setNumeroNS(String numeroNS) {
		this.numeroNS = numeroNS;
	}

	/**
	 * {@inheritDoc}
	 */
	@Temporal(TemporalType.DATE)
	@Override
	public Date getDataOB() {
		return dataOB;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDataOB(Date dataOB) {
		this.dataOB = dataOB;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getNumeroOB() {
		return numeroOB;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setNumeroOB(String numeroOB) {
		this.numeroOB = numeroOB;
	}

	/**
	 * Returns an empty string when no NS date is set, and otherwise the date alone via
	 * DateUtils.formatarSohData.
	 */
	@Transient
	public String getDataNSFormatada() {
		if (dataNS != null) {
			return DateUtils.formatarSohData(dataNS);
		} else {
			return "";
		}
	}

	/**
	 * Unlike the NS variant, this passes dataOB to the formatter without checking for null.
	 */
	@Transient
	public String getDataOBFormatada() {
		return DateUtils.formatarSohData(dataOB);
	}

}
