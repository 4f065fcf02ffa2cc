/*
 * Holds the approval record for a received invoice: the sample receive and specification start
 * dates, a report code, the invoice, an optional reprovacaoRecebimento record and a list of
 * approval items. Each item's latest note, from getLastNote, drives the derived queries: whether
 * any item is REPROVED, and the lists of REPROVED or APPROVED items. Those queries need every item
 * to have at least one note and an invoice item, and the status check needs an invoice to be set.
 */
package br.mil.aer.sdab.sia.receiving.ejb;

import br.mil.aer.sdab.sia.receiving.Approval;
import br.mil.aer.sdab.sia.receiving.ApprovalItem;
import br.mil.aer.sdab.sia.receiving.ApprovalItemNote;
import br.mil.aer.sdab.sia.receiving.ApprovalItemStatus;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.InvoiceStatus;
import br.mil.aer.sdab.sia.receiving.ReprovacaoRecebimento;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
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
import javax.persistence.OneToOne;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;

@Entity
public class ApprovalBean implements Approval, Serializable {
	private static final long serialVersionUID = -5141103880181156114L;
	
	private Long id;
	private Date sampleReceiveDate;
	private Date startSpecifyDate;
	private String reportCode;
	private Invoice invoice;
	private ReprovacaoRecebimento reprovacaoRecebimento;
	private List<ApprovalItem> items = new ArrayList<ApprovalItem>();

	
	@Id @GeneratedValue(strategy=GenerationType.AUTO)
	public Long getId() {
		return id;
	}
	
	public Date getSampleReceiveDate() {
		return sampleReceiveDate;
	}
	
	public void setSampleReceiveDate(Date sampleReceiveDate) {
		this.sampleReceiveDate = sampleReceiveDate;
	}

	public Date getStartSpecifyDate() {
		return startSpecifyDate;
	}
	
	public void setStartSpecifyDate(Date startSpecifyDate) {
		this.startSpecifyDate = startSpecifyDate;
	}

	public String getReportCode() {
		return reportCode;
	}
	
	public void setReportCode(String reportCode) {
		this.reportCode = reportCode;
	}

	/**
	 * Only merges cascade to the invoice; saving or deleting an approval does not save or delete
	 * the invoice.
	 */
	@ManyToOne(targetEntity=InvoiceBean.class,cascade={CascadeType.MERGE})
	public Invoice getInvoice() {
		return invoice;
	}

	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}
	
	/**
	 * Cascade ALL persists and removes the reprovacaoRecebimento record along with this approval.
	 */
	@OneToOne(targetEntity=ReprovacaoRecebimentoBean.class, cascade=CascadeType.ALL)
	public ReprovacaoRecebimento getReprovacaoRecebimento() {
		return reprovacaoRecebimento;
	}

	public void setReprovacaoRecebimento(ReprovacaoRecebimento reprovacaoRecebimento) {
		this.reprovacaoRecebimento = reprovacaoRecebimento;
	}

	/**
	 * approval_id is a column in the item table; with DELETE_ORPHAN, removing an item from this
	 * list deletes its row on flush.
	 */
	@OneToMany(targetEntity=ApprovalItemBean.class,cascade={CascadeType.ALL })
	@Cascade (value=org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	@JoinColumn(name="approval_id")
	public List<ApprovalItem> getItems() {
		return items;
	}
	public void setItems(List<ApprovalItem> items) {
		this.items = items;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	
	@Override
	public boolean addItem(ApprovalItem approvalItem) {
		// Appends without a duplicate check; the new item is saved with the approval through the
		// cascade.
		return items.add(approvalItem);
	}
	
	@Transient
	public boolean estadoEmReprovacao() {
		// Delegates to InvoiceStatus.estaEmReprovacao with the current invoice status.
		return InvoiceStatus.estaEmReprovacao(this.getInvoice().getStatus());
	}
	
	@Transient
	public boolean hasItensReprovados() {
		// An item counts only when its latest note is REPROVED and the received value on its
		// invoice item is not zero; 0.00 also counts as zero, because compareTo ignores scale.
		for (ApprovalItem item : getItems()) {
			ApprovalItemNote note = item.getLastNote();
			if (note.getStatus() == ApprovalItemStatus.REPROVED &&
					item.getInvoiceItem().getValorRecebido().compareTo(BigDecimal.ZERO) != 0) {
				return true;
			}
		}
		return false;
	}
	
	@Transient
	public boolean todosItensAprovados() {
		// Plain negation of hasItensReprovados. Items still SPECIFYING, or REPROVED ones with zero
		// received value, do not stop it from returning true, and an empty list also gives true.
		return !this.hasItensReprovados();
	}
	
	@Transient
	public List<ApprovalItem> getItensReprovados() {
		List<ApprovalItem> resultado = new ArrayList<ApprovalItem>();
		for (ApprovalItem item : getItems()) {
			ApprovalItemNote nota = item.getLastNote();
			if (nota.getStatus() == ApprovalItemStatus.REPROVED &&
				!item.getInvoiceItem().estahEstornado()) {
				resultado.add(item);
			}
		}
		return resultado;
	}
	
	@Transient
	public List<ApprovalItem> getItensAprovados() {
		List<ApprovalItem> resultado = new ArrayList<ApprovalItem>();
		for (ApprovalItem item : getItems()) {
			ApprovalItemNote nota = item.getLastNote();
			if (nota.getStatus() == ApprovalItemStatus.APPROVED &&
			!item.getInvoiceItem().estahEstornado()) {
				resultado.add(item);
			}
		}
		return resultado;
	}

	@Transient
	public String getSampleReceiveDateFormatada() {
		// Builds a new formatter on each call because SimpleDateFormat holds mutable state; the
		// output is dd/MM/yyyy and the date must be set.
		return new SimpleDateFormat("dd/MM/yyyy").format(this.getSampleReceiveDate());
	}
	
	@Transient
	public String getStartSpecifyDateFormatada() {
		return new SimpleDateFormat("dd/MM/yyyy").format(this.getStartSpecifyDate());
	}
	
}
