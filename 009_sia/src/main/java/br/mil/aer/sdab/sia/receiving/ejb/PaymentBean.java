/*
 * Maps one payment of an invoice: a number, a payment date and a many-to-one link to the invoice,
 * so one invoice can have several payments.
 */
package br.mil.aer.sdab.sia.receiving.ejb;

import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.Payment;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * {@link Payment} implementation: a numbered, dated payment of one invoice.
 */
@Entity
public class PaymentBean implements Payment, Serializable {

	private static final long serialVersionUID = 2953470312888711349L;

	private Long id;
	/**
	 * Kept as text, so the value is stored exactly as set, including any leading zeros.
	 */
	private String number;
	private Date date;
	private Invoice invoice;

	@Id @GeneratedValue(strategy=GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, so any time of day on the Date is dropped
	 * when the payment is saved.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * targetEntity is InvoiceBean because the property is typed by the Invoice interface.
	 */
	@ManyToOne(targetEntity=InvoiceBean.class)
	public Invoice getInvoice() {
		return invoice;
	}

	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}
}
