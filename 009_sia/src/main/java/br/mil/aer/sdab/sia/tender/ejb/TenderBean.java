/*
 * Persists a tender identified by a unique process number and links the purchase requests gathered
 * under it, the process run for it, and its note orders, atas and history. Purchase requests can
 * be attached only while no process exists. Attaching or detaching one also sets or clears the
 * request's link back to the tender, since that side owns the foreign key. The cost comes from the
 * process once one is set, and otherwise from the sum of the requests. Each insert or update
 * triggers TenderHistoryHandler, which records the current status in a history row.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.ata.ejb.AtaBean;
import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderBean;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.ejb.PurchaseRequestBean;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderHistory;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.tender.TenderProcessSimplificado;
import br.mil.aer.sdab.sia.tender.TenderStatus;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "tender")
@EntityListeners(value = TenderHistoryHandler.class)
public class TenderBean implements Tender, Serializable {

    private static final long serialVersionUID = 6727953488151652786L;
    /**
     * Public, so it can be read or written directly as well as through the accessors.
     */
    public Long id;
    private String uniqueProcessNumber;
    private String description;
    private Date date;
    private String username;
    private List<PurchaseRequest> purchaseRequests = new ArrayList<>();
    private TenderStatus status;
    private TenderProcessBase process;
    /**
     * history, noteOrders and atas have no initial list, so on a new instance they are null until
     * set or loaded.
     */
    private List<TenderHistory> history;
    private List<NoteOrder> noteOrders;
    /**
     * When true, canAssociatePurchaseRequisition returns false.
     */
    private boolean processoEmpenhoAvulso = false;
    private List<AtaBean> atas;

    public TenderBean(String uniqueProcessNumber) {
        this.uniqueProcessNumber = uniqueProcessNumber;
    }

    public TenderBean() {
    }

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The request entity owns this relation through its tender field, so only the back-reference
     * written by the add and remove methods reaches the database.
     */
    @OneToMany(targetEntity = PurchaseRequestBean.class, mappedBy = "tender")
    @Override
    public List<PurchaseRequest> getPurchaseRequests() {
        return purchaseRequests;
    }

    @Override
    public void setPurchaseRequests(List<PurchaseRequest> purchaseRequests) {
        this.purchaseRequests = purchaseRequests;
    }

    /**
     * Throws IllegalStateException once a process is set. A request already in the list, as judged
     * by its equals, is skipped, so adding it twice leaves one entry and does not touch its flags
     * again.
     */
    @Override
    public void addPurchaseRequest(PurchaseRequest purchaseRequest) {
        if (this.isTenderProcessStarted()) {
            throw new IllegalStateException("NUP nao pode ter pams associados!");
        }

        if (!this.purchaseRequests.contains(purchaseRequest)) {
            purchaseRequest.setAssociated(true);
            this.getPurchaseRequests().add(purchaseRequest);
            ((PurchaseRequestBean) purchaseRequest).setTender(this);
        }
    }

    /**
     * Marks the request as not associated and clears its tender before returning it; an index
     * outside the list throws IndexOutOfBoundsException before anything changes.
     */
    public PurchaseRequest removePurchaseRequest(int index) {
        this.getPurchaseRequests().get(index).setAssociated(false);
        PurchaseRequestBean removido = (PurchaseRequestBean) this.getPurchaseRequests().remove(index);
        removido.setTender(null);
        return removido;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String getUniqueProcessNumber() {
        return uniqueProcessNumber;
    }

    @Override
    public void setUniqueProcessNumber(String uniqueProcessNumber) {
        this.uniqueProcessNumber = uniqueProcessNumber;
    }

    @Temporal(value = TemporalType.TIMESTAMP)
    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public TenderStatus getStatus() {
        return status;
    }

    public void setStatus(TenderStatus status) {
        this.status = status;
    }

    /**
     * Cascade ALL saves and removes the process with the tender, and the unique process_id column
     * lets a process belong to one tender at most.
     */
    @OneToOne(targetEntity = TenderProcessBaseBean.class, optional = true, cascade = CascadeType.ALL)
    @JoinColumn(name = "process_id", unique = true)
    public TenderProcessBase getProcess() {
        return process;
    }

    /**
     * Also points the process back at this tender; passing null only detaches it and leaves the
     * old process as it was.
     */
    public void setProcess(TenderProcessBase process) {
        this.process = process;
        if (process != null) {
            ((TenderProcessBaseBean) process).setTender(this);
        }
    }

    /**
     * True only when processoEmpenhoAvulso is false and no process is set.
     */
    @Override
    public boolean canAssociatePurchaseRequisition() {
        if (this.isProcessoEmpenhoAvulso()) {
            return false;
        }
        return this.process == null;
    }

    @Transient
    @Override
    public boolean isTenderProcessStarted() {
        return this.process != null;
    }

    /**
     * Before a process exists, the cost is the sum of the requests' costs, e.g. 100 and 250 give
     * 350, and an empty list gives 0. After that, the process's own cost is used.
     */
    @Transient
    public BigDecimal getCost() {
        if (this.process != null) {
            return this.process.getCost();
        }

        return this.calculateCost();
    }

    private BigDecimal calculateCost() {
        BigDecimal cost = new BigDecimal(0);
        for (PurchaseRequest purchaseRequest : purchaseRequests) {
            cost = cost.add(purchaseRequest.getCost());
        }
        return cost;
    }

    /**
     * Rows are written by TenderHistoryHandler and come back sorted by date, oldest first.
     */
    @OneToMany(targetEntity = TenderHistoryBean.class, mappedBy = "tender")
    @OrderBy(value = "date")
    @Override
    public List<TenderHistory> getHistory() {
        return history;
    }

    @OneToMany(targetEntity = AtaBean.class, mappedBy = "nup")
    public List<AtaBean> getAtas() {
        return atas;
    }

    public void setAtas(List<AtaBean> atas) {
        this.atas = atas;
    }

    public void setHistory(List<TenderHistory> history) {
        this.history = history;
    }

    @OneToMany(targetEntity = NoteOrderBean.class, mappedBy = "tender")
    public List<NoteOrder> getNoteOrders() {
        return noteOrders;
    }

    public void setNoteOrders(List<NoteOrder> noteOrders) {
        this.noteOrders = noteOrders;
    }

    public boolean isProcessoEmpenhoAvulso() {
        return processoEmpenhoAvulso;
    }

    public void setProcessoEmpenhoAvulso(boolean processoEmpenhoAvulso) {
        this.processoEmpenhoAvulso = processoEmpenhoAvulso;
    }

    /**
     * noteOrders has no initial list, so this needs the relation loaded or set; otherwise it
     * throws NullPointerException.
     */
    @Transient
    @Override
    public boolean possuiEmpenhos() {
        return !this.noteOrders.isEmpty();
    }

    /**
     * Removes by equality and clears the request's link; the cast requires a PurchaseRequestBean.
     */
    @Override
    public void removePurchaseRequest(PurchaseRequest pam) {
        this.purchaseRequests.remove(pam);

        ((PurchaseRequestBean) pam).setTender(null);
    }

    @Override
    public void voltarParaNaoGerenciado() {
        this.status = TenderStatus.NOT_MANAGED;
    }

    /**
     * True when removing one request would leave none: size 1 gives 0 and size 0 gives -1, both
     * true, while size 2 gives 1, false.
     */
    @Override
    public boolean vaiFicarSemPam() {
        return this.getPurchaseRequests().size() - 1 <= 0;
    }

    @Override
    public boolean temSoUmPamAssociado() {
        return this.getPurchaseRequests().size() == 1;
    }

    /**
     * Orders tenders by the text of their unique process numbers, so "10" sorts before "9". A null
     * number on this side throws NullPointerException.
     */
    @Override
    public int compareTo(Tender o) {

        return getUniqueProcessNumber().compareTo(o.getUniqueProcessNumber());
    }

    @Override
    public boolean possuiPAMAssociados() {
        return !getPurchaseRequests().isEmpty();
    }

    /**
     * False when no process is set, because instanceof on null is false.
     */
    @Override
    public boolean temLicitacaoSimplificada() {
        return this.getProcess() instanceof TenderProcessSimplificado;
    }

    @Override
    public void gerenciado() {
        this.status = TenderStatus.MANAGED;
    }
    
    @Override
    @Transient
    public String getDataFormatada() {
    	return DateUtils.formatarSohData(getDate());
    }

}
