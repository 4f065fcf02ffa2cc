package br.mil.aer.sdab.sia.receiving.ejb;

import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.receiving.Approval;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.InvoiceHistory;
import br.mil.aer.sdab.sia.receiving.InvoiceStatus;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * {@link InvoiceHistory} implementation: the status an invoice reached, who made the change and
 * when, and the approval (laudo) current at that moment. The pending action that led to the entry
 * follows from that status.
 */
@Entity
public class InvoiceHistoryBean implements InvoiceHistory, Serializable {

	private static final long serialVersionUID = 5817066324091846613L;

	private Long id;
	private Invoice invoice;
	private InvoiceStatus status;
	private Date date;
	private String username;
	private String motivo;
	private Approval approval;

	public InvoiceHistoryBean() {
	}

	/**
	 * Stamps the invoice's current status and approval, the user's login and the current time.
	 */
	public InvoiceHistoryBean(Invoice invoice, String username) {
		this.invoice = invoice;
		this.username = username;
		this.status = invoice.getStatus();
		this.approval = invoice.getLaudoVigente();
		this.date = new Date();
	}

	@Id @GeneratedValue(strategy=GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@ManyToOne(targetEntity=InvoiceBean.class)
	public Invoice getInvoice() {
		return invoice;
	}

	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}

	@Enumerated(EnumType.STRING)
	public InvoiceStatus getStatus() {
		return status;
	}

	public void setStatus(InvoiceStatus status) {
		this.status = status;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	@ManyToOne(targetEntity=ApprovalBean.class)
	public Approval getApproval() {
		return approval;
	}

	public void setApproval(Approval approval) {
		this.approval = approval;
	}

	@Transient
	public String getDataHoraFormatada() {
		return DateUtils.formatarDataHora(date);
	}

	/**
	 * ENTREGUE reached without a reproval: the receipt was started.
	 */
	public boolean acaoPendenteFoiIniciarRecebimento() {
		return status == InvoiceStatus.ENTREGUE && !acaoPendenteFoiReencaminharMaterialAnalise();
	}

	public boolean acaoPendenteFoiInformarLaudoReprovacao() {
		return status == InvoiceStatus.AGUARDANDO_DEVOLUCAO;
	}

	public boolean acaoPendenteFoiInformarDevolucao() {
		return status == InvoiceStatus.MATERIAL_DEVOLVIDO;
	}

	/**
	 * ENTREGUE reached again while the current approval holds a reproval: the material was sent
	 * back to analysis.
	 */
	public boolean acaoPendenteFoiReencaminharMaterialAnalise() {
		return status == InvoiceStatus.ENTREGUE && approval != null
				&& approval.getReprovacaoRecebimento() != null;
	}

	public boolean acaoPendenteFoiInformarLiquidacao() {
		return status == InvoiceStatus.LIQUIDADA;
	}
}
