/*
 * JPA entity for a purchase request stored in table purchase_request. It holds the request's
 * items, credit container, expenditure nature, tender and linked tasks, plus a status that the
 * methods here test and change. As in TarefaBean, the annotations are on the getters, so derived
 * getters must be @Transient. Its listener, PurchaseRequestHistoryHandler, runs after each insert
 * and update and writes a history record, so each status change saved through associar or aprovar
 * leaves a record. Items are fully owned by the request: they are saved, updated and deleted with
 * it.
 */
package br.mil.aer.sdab.sia.purchaserequisition.ejb;

import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.ejb.CreditContainerBean;
import br.mil.aer.sdab.sia.accounting.ejb.ExpenditureNatureBean;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;
import br.mil.aer.sdab.sia.pta.ejb.TarefaBean;
import br.mil.aer.sdab.sia.purchaserequisition.IllegalPurchaseRequestStateException;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestHistory;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestItem;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.tender.ProcessPrice;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.ejb.TenderBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;

@Entity
@Table(name = "purchase_request")
@EntityListeners(PurchaseRequestHistoryHandler.class)
public class PurchaseRequestBean implements PurchaseRequest, Serializable {
	private static final long serialVersionUID = 8520722255634782303L;

	/**
	 * Computes the remaining balance of this request's credit container up to the given year. It
	 * takes the container's getBalanceUpTo(year) and subtracts the subtotal to acquire of every
	 * price in the tender's process whose item belongs to a request using the same container,
	 * whether this request or another. Example: a balance of 1000, prices of 300 and 100 on this
	 * container and 200 on another give 1000 − 400 = 600. The tender, its process and the
	 * container with its id must all be set.
	 */
	@Transient
	public BigDecimal getSaldoRestanteContaCredito(int year) {
		BigDecimal totalAdquirir = BigDecimal.ZERO;

		for (ProcessPrice price : getTender().getProcess()
				.getPrices()) {
			
			// Compares container ids, not instances, so the same container loaded as two objects
			// still matches.
			if(!price.getPurchaseRequestItem().getPurchaseRequest().getRelatedCreditContainer().getId()
					.equals(getRelatedCreditContainer().getId()))
				continue;

			totalAdquirir = totalAdquirir.add(price.getSubTotalAdquirir());
		}
		
		BigDecimal saldoCredito = this.getRelatedCreditContainer().getBalanceUpTo(year);
		
		return saldoCredito.subtract(totalAdquirir);
	}
	
	private Long id;
	private String number;
	private String application;
	private String note;
	private ExpenditureNature expenditureNature;
	/**
	 * Starts as an empty list so items can be added before the entity is ever saved.
	 */
	private List<PurchaseRequestItem> purchaseRequestItems = new ArrayList<PurchaseRequestItem>();
	private PurchaseRequestStatus purchaseRequestStatus;
	private boolean notifiable = false;
	private Calendar creationDate;
	private String sectionCode;
	private boolean associated = false;
	private CreditContainer relatedCreditContainer;
	private SistemaClienteEnum sistemaCliente = SistemaClienteEnum.CONSUMO;
	private List<PurchaseRequestHistory> history;
	private Tender tender;
	private List<Tarefa> tarefasAssociadas = new ArrayList<Tarefa>();
	private String justificativaSemTarefa;
	private boolean possuiTarefaAssociada = true;
	
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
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

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@ManyToOne(targetEntity = ExpenditureNatureBean.class)
	@JoinColumn(name = "id_expenditure_nature", nullable = false)
	public ExpenditureNature getExpenditureNature() {
		return expenditureNature;
	}

	public void setExpenditureNature(ExpenditureNature expenditureNature) {
		this.expenditureNature = expenditureNature;
	}

	/**
	 * Also sets the item's back-reference, which is the side that stores the foreign key (mappedBy
	 * purchaseRequest). The item must be a PurchaseRequestItemBean, or the cast throws
	 * ClassCastException.
	 */
	public void addPurchaseRequestItem(PurchaseRequestItem item) {
		purchaseRequestItems.add(item);
		((PurchaseRequestItemBean) item).setPurchaseRequest(this);
	}

	/**
	 * Appends the items as given and does not set their purchaseRequest, so each item must already
	 * point to this request for the link to be saved.
	 */
	public void addPurchaseRequestItems(List<PurchaseRequestItem> newItems) {
		purchaseRequestItems.addAll(newItems);
	}

	@Transient
	public boolean isSpecifiable() {
		return true;
	}

	@Transient
	public boolean isReferencePricesSpecifiable() {
		return true;
	}

	/**
	 * Because of DELETE_ORPHAN, removing an item from this list deletes its row at flush.
	 */
	@OneToMany(targetEntity = PurchaseRequestItemBean.class, cascade = CascadeType.ALL, mappedBy = "purchaseRequest")
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	public List<PurchaseRequestItem> getPurchaseRequestItems() {
		return purchaseRequestItems;
	}

	public void setPurchaseRequestItems(List<PurchaseRequestItem> purchaseRequestItems) {
		this.purchaseRequestItems = purchaseRequestItems;		
	}

	public PurchaseRequestStatus getStatus() {
		return purchaseRequestStatus;
	}

	public void setStatus(PurchaseRequestStatus purchaseRequestStatus) {
		this.purchaseRequestStatus = purchaseRequestStatus;		
	}

	public boolean isNotifiable() {
		return notifiable;
	}

	public void setNotifiable(boolean notifiable) {
		this.notifiable = notifiable;
	}
	
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "creation_date", nullable = false)
	public Calendar getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Calendar creationDate) {
		this.creationDate = creationDate;
	}
	
	/**
	 * Runs before the insert and overwrites any date passed to the setter, so the non-null
	 * creation_date column gets the persist time.
	 */
	@PrePersist
	private void setCreationDate() throws IllegalPurchaseRequestStateException {	
		this.creationDate = Calendar.getInstance();
	}

	@Column(name = "section_code")
	public String getSectionCode() {
		return sectionCode;
	}

	public void setSectionCode(String sectionCode) {
		this.sectionCode = sectionCode;
	}

	/**
	 * Attachments are allowed only in the CREATED or REQUESTED status; the status must be
	 * non-null, because equals is called on it.
	 */
	public boolean canInsertAttachment() {
		return purchaseRequestStatus.equals(PurchaseRequestStatus.CREATED) || purchaseRequestStatus.equals(PurchaseRequestStatus.REQUESTED);
	}

	public boolean isAssociated() {
		return associated;
	}

	public void setAssociated(boolean associated) {
		this.associated = associated;
	}
	
	/**
	 * Sums each item's getCost(); with no items the result is zero.
	 */
	@Transient
	public BigDecimal getCost() {
		BigDecimal cost = new BigDecimal(0);
		
		for (PurchaseRequestItem item : purchaseRequestItems) {
			cost = cost.add(item.getCost());
		}

		return cost;
	}
	
	/**
	 * PERSIST and MERGE cascade, so saving this request also inserts a new container or merges a
	 * detached one.
	 */
	@ManyToOne(targetEntity = CreditContainerBean.class, cascade = { CascadeType.PERSIST, CascadeType.MERGE })
	public CreditContainer getRelatedCreditContainer() {
		return relatedCreditContainer;
	}

	public void setRelatedCreditContainer(CreditContainer relatedCreditContainer) {
		this.relatedCreditContainer = relatedCreditContainer;
	}
	
	/**
	 * Based on the id only, matching equals; every unsaved request hashes to 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PurchaseRequestBean other = (PurchaseRequestBean) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
	@Enumerated(EnumType.STRING)
	public SistemaClienteEnum getSistemaCliente() {
		return sistemaCliente;
	}

	public void setSistemaCliente(SistemaClienteEnum sistemaCliente) {
		this.sistemaCliente = sistemaCliente;
	}
	
	@Transient
	public String getCostStr() {
		return StringMoneyConverter.bigDecimalToPtBRFormat(getCost());
	}

	/**
	 * The history rows own this link; they are the records written by
	 * PurchaseRequestHistoryHandler.
	 */
	@OneToMany(targetEntity = PurchaseRequestHistoryBean.class, mappedBy = "purchaseRequest")
	public List<PurchaseRequestHistory> getHistory() {
		return this.history;
	}

	public void setHistory(List<PurchaseRequestHistory> history) {
		this.history = history;
	}

	@ManyToOne(targetEntity = TenderBean.class)
	@JoinColumn(name = "tender_id")
	public Tender getTender() {
		return this.tender;
	}

	public void setTender(Tender tender) {
		this.tender = tender;
	}

	/**
	 * Owning side of the PamTarefa join table: task links are saved from this list, and
	 * TarefaBean.getPamsAssociados reads them back.
	 */
	@ManyToMany(targetEntity = TarefaBean.class)
	@JoinTable(name = "PamTarefa",
            joinColumns = @JoinColumn(name = "purchase_request_id"),
            inverseJoinColumns = @JoinColumn(name = "tarefa_id"))
	public List<Tarefa> getTarefasAssociadas() {
		return tarefasAssociadas;
	}

	public void setTarefasAssociadas(List<Tarefa> tarefasAssociadas) {
		this.tarefasAssociadas = tarefasAssociadas;
	}

	public String getJustificativaSemTarefa() {
		return justificativaSemTarefa;
	}

	public void setJustificativaSemTarefa(String justificativaSemTarefa) {
		this.justificativaSemTarefa = justificativaSemTarefa;
	}

	public boolean isPossuiTarefaAssociada() {
		return possuiTarefaAssociada;
	}

	public void setPossuiTarefaAssociada(boolean possuiTarefaAssociada) {
		this.possuiTarefaAssociada = possuiTarefaAssociada;
	}
	
	/**
	 * Compares numbers as strings, so "10" sorts before "9", and a null number on either side
	 * throws NullPointerException. TarefaBean sorts its linked requests with this method.
	 */
	@Override
	public int compareTo(PurchaseRequest o) {
		return getNumber().compareTo(o.getNumber());
	}

	/**
	 * Sets the status field only; the history record is written when the change is saved.
	 */
	@Override
	public void associar() {
		this.purchaseRequestStatus = PurchaseRequestStatus.ASSOCIATED;
	}
	
	@Override
	public boolean estaNoStatusAprovado() {
		return this.purchaseRequestStatus == PurchaseRequestStatus.APPROVED ;
	}

	/**
	 * A NUP counts as associated exactly when a tender is set. The getters below return an empty
	 * string or null when no tender is set.
	 */
	@Override
	public boolean temNupAssociado() {
		return this.getTender() != null;
	}
	
	@Transient
	@Override
	public String getNumeroNup() {
		if(this.tender == null)
			return "";
		
		return this.tender.getUniqueProcessNumber();
	}
	
	@Transient
	public Date getDataCriacaoNup() {
		if(this.tender == null)
			return null;
		
		return this.tender.getDate();
	}

	
	@Transient
	@Override
	public Date getDataCriacaoLicitacao() {
		
		// Returns null when either the tender or its process is missing.
		if(this.tender != null && this.tender.getProcess() != null)
			return this.tender.getProcess().getCreationDate();
		
		return null;
	}
	
	@Transient
	@Override
	public String getDescricaoNUP() {
		if(this.tender == null)
			return "";
		
		return this.tender.getDescription();
	}
	
	@Override
	public boolean statusIgualAssociado() {
		return this.getStatus() == PurchaseRequestStatus.ASSOCIATED;
	}
	
	@Override
	public void aprovar() {
		this.setStatus(PurchaseRequestStatus.APPROVED);
	}
}
