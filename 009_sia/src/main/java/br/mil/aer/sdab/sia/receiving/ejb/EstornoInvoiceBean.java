/*
 * Records one reversal of an invoice receipt: the invoice, the user who made it, its creation time
 * and the reversed items. Items are gathered in memory with addEstornoInvoiceItem. Because the
 * one-to-many uses CascadeType.ALL, the items are persisted, merged and removed together with the
 * reversal. getDataCriacaoFormatada gives a date-only text that is not stored.
 */
package br.mil.aer.sdab.sia.receiving.ejb;

import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.receiving.EstornoInvoice;
import br.mil.aer.sdab.sia.receiving.EstornoInvoiceItem;
import br.mil.aer.sdab.sia.receiving.Invoice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * {@link EstornoInvoice} implementation: one reversal of a receipt, with the reversed items. The
 * creation date is the moment the object is built.
 */
@Entity
public class EstornoInvoiceBean implements EstornoInvoice, Serializable {

	private static final long serialVersionUID = 4021337129811250862L;

	private Long id;
	/**
	 * Filled when the object is built, so a new reversal carries its creation time without a
	 * setter call. JPA replaces it with the stored value on load.
	 */
	private Date creationDate = new Date();
	private Invoice invoice;
	private String userName;
	/**
	 * Starts as an empty list, so items can be added to a brand-new reversal before it is saved.
	 */
	private List<EstornoInvoiceItem> estornoInvoiceItem = new ArrayList<EstornoInvoiceItem>();

	@Id @GeneratedValue(strategy=GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	/**
	 * targetEntity is InvoiceBean because the property is typed by the Invoice interface. Several
	 * reversals can point at the same invoice.
	 */
	@ManyToOne(targetEntity=InvoiceBean.class)
	public Invoice getInvoice() {
		return invoice;
	}

	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}

	/**
	 * The items are saved with the reversal, through column estornoinvoice_id.
	 */
	@OneToMany(targetEntity=EstornoInvoiceItemBean.class, cascade=CascadeType.ALL)
	@JoinColumn(name="estornoinvoice_id")
	public List<EstornoInvoiceItem> getEstornoInvoiceItem() {
		// With a join column and no mappedBy, the reversal side writes estornoinvoice_id into each
		// item row. Removing a reversal also removes its items, because of CascadeType.ALL.
		return estornoInvoiceItem;
	}

	public void setEstornoInvoiceItem(List<EstornoInvoiceItem> estornoInvoiceItem) {
		this.estornoInvoiceItem = estornoInvoiceItem;
	}

	public void addEstornoInvoiceItem(EstornoInvoiceItem estornoInvoiceItem) {
		// Appends without checking, so adding the same item twice lists it twice. The item reaches
		// the database only when the reversal is saved, through the cascade.
		this.estornoInvoiceItem.add(estornoInvoiceItem);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Transient
	public String getDataCriacaoFormatada() {
		// Transient because it is derived: DateUtils.formatarSohData formats creationDate as a
		// date without the time.
		return DateUtils.formatarSohData(creationDate);
	}
}
