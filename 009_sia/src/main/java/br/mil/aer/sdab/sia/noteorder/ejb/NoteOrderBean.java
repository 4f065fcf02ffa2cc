/*
 * Persists a note order with its tender, supplier, credit container, contract, ata, parent order,
 * items and invoices, and derives its money figures by summing over the items on every call.
 * Adding or removing an item or invoice also sets or clears that child's back reference to this
 * order, which is the side the mapping stores. Items can be grouped by their ata item into a map
 * held only in memory. agruparItensEmpenhoConformeItemAta must run before the per-ata-item
 * queries, removals and limparItens, because those read that map and see nothing until it is
 * built.
 */
package br.mil.aer.sdab.sia.noteorder.ejb;

import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.accounting.ejb.CreditContainerBean;
import br.mil.aer.sdab.sia.ata.ejb.AtaSimplificadaBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaSimplificadaBean;
import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.StatusContrato;
import br.mil.aer.sdab.sia.contrato.ejb.ContratoBean;
import br.mil.aer.sdab.sia.noteorder.DeliveryLocation;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderHistory;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.NoteOrderSpec;
import br.mil.aer.sdab.sia.noteorder.NoteOrderStatus;
import br.mil.aer.sdab.sia.noteorder.StatusRecebimentoEmpenho;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.InvoiceStatus;
import br.mil.aer.sdab.sia.receiving.ejb.InvoiceBean;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.supplier.ejb.SupplierBean;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.ejb.TenderBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Cascade;

@Entity
@EntityListeners(NoteOrderHistoryHandler.class)
public class NoteOrderBean implements NoteOrder, Serializable {
	private static final long serialVersionUID = 4093392385605845003L;

	/**
	 * Orders by number using String.compareTo, which is lexicographic: "10" sorts before "9". A
	 * null number throws NullPointerException.
	 */
	public static final Comparator<NoteOrder> COMPARADOR_POR_NUMERO = new Comparator<NoteOrder>() {

		@Override
		public int compare(NoteOrder o1, NoteOrder o2) {
			return o1.getNumber().compareTo(o2.getNumber());
		}
	};

	private Long id;
	private String number;
	private Tender tender;
	private Supplier supplier;
	private List<NoteOrderItem> noteOrderItems = new ArrayList<NoteOrderItem>();
	/**
	 * Scratch list that getAvailableItems clears and refills on each call. Callers all get this
	 * same instance back, so a later call changes a list they already hold.
	 */
	private List<NoteOrderItem> availableItems = new ArrayList<NoteOrderItem>();// NOPMD
	private Calendar creationDate;
	private NoteOrderStatus status;
	/**
	 * Marked transient through its getter, so it is never stored and is null on a freshly loaded
	 * instance until something sets it.
	 */
	private NoteOrderStatus oldStatus;
	private Integer version;
	private NoteOrderSpec spec;
	private CreditContainer creditContainer;
	private DeliveryLocation deliveryLocation;
	private SistemaClienteEnum sistemaCliente;
	/**
	 * Parent order. When it is non-null, empenhoDeEstorno is true and getPrice sums reversed
	 * values instead of costs.
	 */
	private NoteOrder noteOrder;// empenho pai
	private List<Invoice> invoices = new ArrayList<Invoice>();
	private List<NoteOrderHistory> history;
	private Contrato contrato;
	/**
	 * When true, getBalance returns zero no matter what the items hold.
	 */
	private boolean historico = false;
	private boolean empenhoProdutoComum;
	private TipoObjetoLicitacao tipoObjetoAquisicaoEmpenhado;
	
	private PedidoParcialMaterialBean ppmAssociado;
	private AtaSimplificadaBean ata;
	
	/**
	 * Not mapped, because no getter exposes it. A loaded instance starts with an empty map, and
	 * only agruparItensEmpenhoConformeItemAta fills it.
	 */
	private Map<ItemAtaSimplificadaBean, List<NoteOrderItemBean>> itemEmpenhoAgrupadoPorItemAta = new HashMap<ItemAtaSimplificadaBean, List<NoteOrderItemBean>>();

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getId()
	 */
	@Override
	@Id 
	@GeneratedValue(strategy=GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getNumber()
	 */
	@Override
	public String getNumber() {
		return number;
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#isHistorico()
	 */
	/**
	 * Set on save from the first item: true when its object is of immediate consumption.
	 */
	@Override
	public boolean isEmpenhoProdutoComum() {
		return empenhoProdutoComum;
	}

	@Override
	public void setEmpenhoProdutoComum(boolean empenhoProdutoComum) {
		this.empenhoProdutoComum = empenhoProdutoComum;
	}

	@Override
	public boolean isHistorico() {
		return historico;
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setHistorico(boolean)
	 */
	@Override
	public void setHistorico(boolean historico) {
		this.historico = historico;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getTender()
	 */
	@Override
	@ManyToOne(targetEntity = TenderBean.class)
	@JoinColumn(nullable = false)
	public Tender getTender() {
		// The join column is not nullable, so a tender has to be set before the order is flushed.
		return tender;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getNoteOrderItems()
	 */
	@Override
	@OneToMany(targetEntity=NoteOrderItemBean.class, cascade = CascadeType.ALL, mappedBy = "noteOrder")
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	public List<NoteOrderItem> getNoteOrderItems() {
		// Persist, merge and delete cascade to the items. With DELETE_ORPHAN, an item dropped from
		// this list is deleted on flush rather than just unlinked.
		return noteOrderItems;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getSupplier()
	 */
	@Override
	@ManyToOne(targetEntity= SupplierBean.class)
	public Supplier getSupplier() {
		return supplier;
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setSupplier(br.mil.aer.sdab.sia.supplier.Supplier)
	 */
	@Override
	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getContrato()
	 */
	@ManyToOne(targetEntity=ContratoBean.class)
	public Contrato getContrato() {
		return contrato;
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setContrato(br.mil.aer.sdab.sia.contrato.Contrato)
	 */
	public void setContrato(Contrato contrato) {
		this.contrato = contrato;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getCreditContainer()
	 */
	@Override
	@ManyToOne(targetEntity=CreditContainerBean.class)
	public CreditContainer getCreditContainer() {
		return creditContainer;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setCreditContainer(br.mil.aer.sdab.sia.accounting.CreditContainer)
	 */
	@Override
	public void setCreditContainer(CreditContainer creditContainer) {
		this.creditContainer = creditContainer;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getTipoObjetoAquisicaoEmpenhado()
	 */
	@Override
	@Enumerated(EnumType.STRING)
	public TipoObjetoLicitacao getTipoObjetoAquisicaoEmpenhado() {
		return tipoObjetoAquisicaoEmpenhado;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setTipoObjetoAquisicaoEmpenhado(br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao)
	 */
	@Override
	public void setTipoObjetoAquisicaoEmpenhado(TipoObjetoLicitacao tipoEmpenhado) {
		this.tipoObjetoAquisicaoEmpenhado = tipoEmpenhado;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getPrice()
	 */
	@Override
	@Transient
	public BigDecimal getPrice() {
		// Sums one value per item. With no items the result is zero.
		BigDecimal price = BigDecimal.ZERO;
		for (NoteOrderItem noteOrderItem : noteOrderItems) {
			// A reversal order (one with a parent) adds each item's getValorEstornado. Any other
			// order adds each item's cost amount. For example, costs of 100 and 50 give 150 for a
			// normal order.
			if (empenhoDeEstorno()) {
				price = price.add(noteOrderItem.getValorEstornado());
			} else {
				price = price.add(noteOrderItem.getCost().getAmount());
			}
		}
		// Unlike getValorAtualEmpenhado, the sum here goes through ConfigUtil.scale before it is
		// returned.
		return ConfigUtil.scale(price);
	}
	
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getValorAtualEmpenhado()
	 */
	@Override
	@Transient
	public BigDecimal getValorAtualEmpenhado() {
		// Returned unscaled, so its scale follows whatever the items return.
		BigDecimal valorAtualEmpenhado = BigDecimal.ZERO;
		for (NoteOrderItem noteOrderItem : noteOrderItems) {
			valorAtualEmpenhado = valorAtualEmpenhado.add(noteOrderItem.getValorAtualEmpenhado());
		}
		return valorAtualEmpenhado;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getValorAtualEmpenhadoFormatado()
	 */
	@Override
	@Transient
	public String getValorAtualEmpenhadoFormatado() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(getValorAtualEmpenhado());
	}	
	
	/**
	 * Plain method, not a getter, so it is never mapped. The test is only whether a parent order
	 * is set.
	 */
	public boolean empenhoDeEstorno() {
		return this.noteOrder != null;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getPriceAsMoney()
	 */
	@Override
	@Transient
	public Money getPriceAsMoney() {
		return new Money(getPrice());
	}	
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getValorAtualEmpenhadoAsMoney()
	 */
	@Override
	@Transient
	public Money getValorAtualEmpenhadoAsMoney() {
		return new Money(getValorAtualEmpenhado());
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setNumber(java.lang.String)
	 */
	@Override
	public void setNumber(String number) {
		this.number = number;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setTender(br.mil.aer.sdab.sia.tender.Tender)
	 */
	@Override
	public void setTender(Tender tender) {
		this.tender = tender;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setNoteOrderItems(java.util.List)
	 */
	@Override
	public void setNoteOrderItems(List<NoteOrderItem> noteOrderItems) {
		this.noteOrderItems = noteOrderItems;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getCreationDate()
	 */
	@Override
	@Temporal(TemporalType.TIMESTAMP)
	@Column(nullable = false)
	public Calendar getCreationDate() {
		return creationDate;
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#initCreationDate()
	 */
	@PrePersist
	public void initCreationDate() {
		// Runs just before the first insert and overwrites any date set earlier. This keeps the
		// non-nullable column filled.
		this.creationDate = Calendar.getInstance();
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setId(java.lang.Long)
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setCreationDate(java.util.Calendar)
	 */
	public void setCreationDate(Calendar creationDate) {
		this.creationDate = creationDate;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getStatus()
	 */
	@Override
	@Enumerated(EnumType.STRING)
	public NoteOrderStatus getStatus() {
		return status;
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setStatus(br.mil.aer.sdab.sia.noteorder.NoteOrderStatus)
	 */
	@Override
	public void setStatus(NoteOrderStatus status) {
		this.status = status;
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#addItem(br.mil.aer.sdab.sia.noteorder.NoteOrderItem)
	 */
	@Override
	public void addItem(NoteOrderItem item) {
		((NoteOrderItemBean) item).setNoteOrder(this);
		// The item's back reference is set first, because mappedBy "noteOrder" makes the item the
		// stored side. An item equal to one already present replaces it at the same index, so
		// order and size stay the same. The cast throws ClassCastException for any other
		// NoteOrderItem type.
		if (noteOrderItems.contains(item)) {
			noteOrderItems.set(noteOrderItems.indexOf(item), item);
		} else {
			noteOrderItems.add(item);
		}
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#adicionarInvoice(br.mil.aer.sdab.sia.receiving.Invoice)
	 */
	public void adicionarInvoice(Invoice invoice) {
		// Invoices are the stored side of the relation (mappedBy), so the back reference set here
		// is what links them in the database.
		invoice.setNoteOrder(this);
		this.invoices.add(invoice);
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#removeItem(br.mil.aer.sdab.sia.noteorder.NoteOrderItem)
	 */
	@Override
	public void removeItem(NoteOrderItem item) {
		// The back reference is cleared only when the list exists. Removal matches by the item's
		// equals, and with DELETE_ORPHAN the removed item is deleted on flush.
		if (noteOrderItems != null) {
			((NoteOrderItemBean) item).setNoteOrder(null);
			noteOrderItems.remove(item);
		}
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#removerTodosItensEmpenhoPorItemAta(br.mil.aer.sdab.sia.ata.ejb.ItemAtaSimplificadaBean)
	 */
	public void removerTodosItensEmpenhoPorItemAta(ItemAtaSimplificadaBean itemAta) {
		// Reads the grouping map, so it finds nothing unless agruparItensEmpenhoConformeItemAta
		// ran earlier. The items are removed from this order and from the ata item, and then the
		// map is rebuilt so the key no longer lists them.
		List<NoteOrderItemBean> itensEmpenhoDoItemAta = getItensConformeItemAta(itemAta);
		getNoteOrderItems().removeAll(itensEmpenhoDoItemAta);		
		itemAta.removeAllItemEmpenho(itensEmpenhoDoItemAta);
		agruparItensEmpenhoConformeItemAta();
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getVersion()
	 */
	@Version
	public Integer getVersion() {
		// Version counter that JPA uses for optimistic locking. A stale copy fails to update once
		// another transaction has raised it.
		return version;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setVersion(java.lang.Integer)
	 */
	public void setVersion(Integer version) {
		this.version = version;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getSpec()
	 */
	@Override
	@OneToOne(targetEntity=NoteOrderSpecBean.class, cascade = CascadeType.ALL)
	@JoinColumn(name = "note_order_spec_id")
	public NoteOrderSpec getSpec() {
		// Saved and deleted together with the order, through cascade ALL on the one-to-one.
		return spec;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setSpec(br.mil.aer.sdab.sia.noteorder.NoteOrderSpec)
	 */
	@Override
	public void setSpec(NoteOrderSpec spec) {
		this.spec = spec;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getDeliveryLocation()
	 */
	@Override
	public DeliveryLocation getDeliveryLocation() {
		return deliveryLocation;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setDeliveryLocation(br.mil.aer.sdab.sia.noteorder.DeliveryLocation)
	 */
	@Override
	public void setDeliveryLocation(DeliveryLocation deliveryLocation) {
		this.deliveryLocation = deliveryLocation;
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getAvailableItems()
	 */
	@Override
	@Transient
	public List<NoteOrderItem> getAvailableItems() {
		// The shared buffer is refilled from scratch, so stale entries from an earlier call never
		// remain.
		availableItems.clear();
		for (NoteOrderItem noteOrderItem : noteOrderItems) {
			// Only a strictly positive partial cost counts. Items at zero or below are treated as
			// fully received.
			if (noteOrderItem.getPartialCost().getAmount().compareTo(BigDecimal.ZERO) > 0) {
				availableItems.add(noteOrderItem);
			}
		}
		return availableItems;
	}	

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#ordenarItens()
	 */
	@Override
	@Transient
	public void ordenarItens() {
		// Sorts the mapped item list in place using OrdenadorDosItensPorDescricao. @Transient has
		// no effect here because this is not a getter.
		Collections.sort(noteOrderItems, new OrdenadorDosItensPorDescricao());
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getAvailableTotal()
	 */
	@Override
	@Transient
	public BigDecimal getAvailableTotal() {
		BigDecimal total = BigDecimal.ZERO;

		for (NoteOrderItem noteOrderItem : noteOrderItems) {
			// Adds every item's partial cost, including zero and negative ones. For example, 10, 0
			// and -5 give 5.
			total = total.add(noteOrderItem.getPartialCost().getAmount());
		}

		return ConfigUtil.scale(total);
	}	
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getTotalCost()
	 */
	@Override
	@Transient
	public BigDecimal getTotalCost() {
		BigDecimal total = BigDecimal.ZERO;

		for (NoteOrderItem noteOrderItem : noteOrderItems) {
			total = total.add(noteOrderItem.getCost().getAmount());
		}

		return ConfigUtil.scale(total);
	}	

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getBalance()
	 */
	@Override
	@Transient
	public BigDecimal getBalance() {
		BigDecimal balance = BigDecimal.ZERO;
		
		// A historical order keeps balance at zero.
		if (!historico) {
			// Only positive partial costs are added, through getAvailableItems. With 10, 0 and -5
			// the balance is 10, while getAvailableTotal gives 5.
			for (NoteOrderItem noteOrderItem : getAvailableItems()) {
				balance = balance.add(noteOrderItem.getPartialCost().getAmount());
			}
		}
		
		return ConfigUtil.scale(balance);
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getBalanceAsMoney()
	 */
	@Override
	@Transient
	public Money getBalanceAsMoney() {
		return new Money(getBalance());
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getNoteOrder()
	 */
	@Override
	@ManyToOne(targetEntity=NoteOrderBean.class)
	@JoinColumn(name = "noteorder_parent_id")
	public NoteOrder getNoteOrder() {
		// Self-referencing link, stored in noteorder_parent_id.
		return noteOrder;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setNoteOrder(br.mil.aer.sdab.sia.noteorder.NoteOrder)
	 */
	@Override
	public void setNoteOrder(NoteOrder noteOrder) {
		this.noteOrder = noteOrder;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getSistemaCliente()
	 */
	@Override
	@Enumerated(EnumType.STRING)
	public SistemaClienteEnum getSistemaCliente() {
		return sistemaCliente;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setSistemaCliente(br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum)
	 */
	@Override
	public void setSistemaCliente(SistemaClienteEnum sistemaCliente) {
		this.sistemaCliente = sistemaCliente;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getHistory()
	 */
	@Override
	@OneToMany(targetEntity=NoteOrderHistoryBean.class, mappedBy = "noteOrder")
	public List<NoteOrderHistory> getHistory() {
		// No initializer, so this is null on a new instance until it is set or loaded.
		return history;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setHistory(java.util.List)
	 */
	public void setHistory(List<NoteOrderHistory> history) {
		this.history = history;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getInvoices()
	 */
	@OneToMany(targetEntity=InvoiceBean.class, mappedBy = "noteOrder")
	public List<Invoice> getInvoices() {
		return invoices;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setInvoices(java.util.List)
	 */
	public void setInvoices(List<Invoice> invoices) {
		this.invoices = invoices;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getOldStatus()
	 */
	@Transient
	public NoteOrderStatus getOldStatus() {
		// Transient, so it holds a status only for the current in-memory instance.
		return oldStatus;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setOldStatus(br.mil.aer.sdab.sia.noteorder.NoteOrderStatus)
	 */
	public void setOldStatus(NoteOrderStatus oldStatus) {
		this.oldStatus = oldStatus;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getStatusRecebimento()
	 */
	@Override
	@Transient
	public StatusRecebimentoEmpenho getStatusRecebimento() {
		// RECEBIDO when no item has a positive partial cost, which includes an order with no
		// items. Otherwise A_RECEBER.
		return this.getAvailableItems().isEmpty() ? StatusRecebimentoEmpenho.RECEBIDO : StatusRecebimentoEmpenho.A_RECEBER;
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#temContratoAssociado()
	 */
	@Override
	@Transient
	public boolean temContratoAssociado() {
		// A cancelled contract counts as no contract.
		return (this.contrato != null && this.contrato.getStatus() != StatusContrato.CANCELADO);
	}

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only id feeds the hash, so the hash of a new instance changes once the id is generated.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NoteOrderBean other = (NoteOrderBean) obj;
		// Equality is by id alone within the same class. Two instances that both have a null id
		// compare equal.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

    /* (non-Javadoc)
     * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#contratoIgualA(java.lang.Long)
     */
    @Override
	public boolean contratoIgualA(Long idContrato) {
	    // Null argument or missing contract gives false. Otherwise the ids are compared with
	    // Long.compareTo, so a contract with a null id would throw.
	    if (idContrato == null) {
	        return false;
	    }
        if (contrato != null) {
	        return contrato.getId().compareTo(idContrato) == 0;	        
		}
        
        return false;
    }
    
    /* (non-Javadoc)
     * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getDataCriacaoFormatada()
     */
    @Override
	@Transient
    public String getDataCriacaoFormatada() {
		// Requires a creation date, which is set on persist or by setCreationDate. Otherwise this
		// throws NullPointerException.
		return DateUtils.formatarSohData(getCreationDate().getTime());
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getPrecoFormatado()
	 */
	@Override
	@Transient
	public String getPrecoFormatado() {
		return StringMoneyConverter.bigDecimalToPtBRFormat(this.getPrice());
	}
	
    /* (non-Javadoc)
     * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getValorAtualEmpenhadoFormatadoDinheiro()
     */
    @Override
	@Transient
	public String getValorAtualEmpenhadoFormatadoDinheiro() {
		return StringMoneyConverter.bigDecimalToPtBRFormat(this.getValorAtualEmpenhado());
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getSaldoReceberFormatado()
	 */
	@Override
	@Transient
	public String getSaldoReceberFormatado() {
		return StringMoneyConverter.bigDecimalToPtBRFormat(this.getAvailableTotal());
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getCustoTotalFormatado()
	 */
	@Override
	@Transient
	public String getCustoTotalFormatado() {
		return StringMoneyConverter.bigDecimalToPtBRFormat(this.getTotalCost());
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getBalancoFormatado()
	 */
	@Override
	@Transient
	public String getBalancoFormatado(){
		return StringMoneyConverter.bigDecimalToPtBRFormat(this.getBalance());
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getPpmAssociado()
	 */
	@OneToOne(targetEntity=PedidoParcialMaterialBean.class, mappedBy = "empenhoGerado")
	public PedidoParcialMaterialBean getPpmAssociado() {
		// Inverse side: the link is stored through the empenhoGerado property of the PPM, so
		// setting it here alone saves nothing.
		return ppmAssociado;
	}
	
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setPpmAssociado(br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean)
	 */
	public void setPpmAssociado(PedidoParcialMaterialBean ppmAssociado) {
		this.ppmAssociado = ppmAssociado;
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getAta()
	 */
	@ManyToOne(targetEntity=AtaSimplificadaBean.class)
	public AtaSimplificadaBean getAta() {
		return ata;
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getItemAtaSimplificadaPorId(java.lang.Long)
	 */
	@Transient
	public ItemAtaSimplificadaBean getItemAtaSimplificadaPorId(Long id) {
		// Linear scan over the ata's items by id. Returns null when no ata is set or nothing
		// matches, and throws if an ata item has a null id.
		if (this.ata != null) {
			List<ItemAtaSimplificadaBean> itensAta = ata.getItensAta();
			for (ItemAtaSimplificadaBean itemAta : itensAta) {
				if (itemAta.getId().equals(id)) {
					return itemAta;
				}
			}
		}
		return null;
	}
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#setAta(br.mil.aer.sdab.sia.ata.ejb.AtaSimplificadaBean)
	 */
	public void setAta(AtaSimplificadaBean ataAssociada) {
		this.ata = ataAssociada;
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.noteorder.NoteOrder#getNumeroContrato()
	 */
	@Override
	@Transient
	public String getNumeroContrato() {
		if (this.contrato != null) {
			return this.contrato.getNumeroContrato();
		} else {
			// A dash placeholder stands in when no contract is linked.
			return "—";
		}
	}
	
	@Override
	@Transient
	public boolean isEmpenhoConsumoImediato() {
		// tipoObjetoAquisicaoEmpenhado must be set, or this throws NullPointerException.
		return tipoObjetoAquisicaoEmpenhado.isConsumoImediato();
	}
	
	@Override
	@Transient
	public boolean ehServicoComum() {
		return tipoObjetoAquisicaoEmpenhado == TipoObjetoLicitacao.SERVICO_CONSUMO_IMEDIATO;
	}
	
	@Override
	@Transient
	public boolean ehProduto() {
		return TipoObjetoLicitacao.ehProduto(this.tipoObjetoAquisicaoEmpenhado);

	}
	
	@Override
	@Transient
	public String getTotalDisponivelFormatado() {
		return StringMoneyConverter.bigDecimalToPtBRFormat(getAvailableTotal());
	}
	
	@Override
	@Transient
	public BigDecimal getSaldoALiquidar() {
		// Committed value minus the total of invoices at or past LIQUIDADA. For example, 1000
		// committed with one 300 invoice at LIQUIDADA leaves 700.
		BigDecimal totalEmpenhado = getValorAtualEmpenhado();
		BigDecimal totalRecebido = calcularTotalRecebido();
		
		return totalEmpenhado.subtract(totalRecebido);
	}	
	
	@Override
	@Transient
	public String getSaldoLiquidarFormatado() {
		return StringMoneyConverter.bigDecimalToPtBRFormat(getSaldoALiquidar());
	}
	
	@Override
	public boolean ehDestinadoAoSifare() {
		return sistemaCliente == SistemaClienteEnum.SIFARE;
	}

	private BigDecimal calcularTotalRecebido() {
		BigDecimal totalRecebido = BigDecimal.ZERO;
		for (Invoice notaFiscal : invoices) {
			// Enum compareTo follows declaration order, so every InvoiceStatus declared at or
			// after LIQUIDADA counts as received.
			if (notaFiscal.getStatus().compareTo(InvoiceStatus.LIQUIDADA) >= 0) {
				totalRecebido = totalRecebido.add(notaFiscal.getTotal());
			}
		}
		return totalRecebido;
	}
	
	public void agruparItensEmpenhoConformeItemAta() {
		// A fresh map replaces the old one, so lists and key sets handed out earlier keep showing
		// the previous grouping.
		this.itemEmpenhoAgrupadoPorItemAta = new HashMap<ItemAtaSimplificadaBean, List<NoteOrderItemBean>>();
		
		for (NoteOrderItem noteOrderItem : noteOrderItems) {
			NoteOrderItemBean itemEmpenho = (NoteOrderItemBean)noteOrderItem;
			// Items whose requested total is not above zero stay out of the grouping, and so out
			// of every per-ata-item total and removal.
			if (itemEmpenho.totalSolicitadoMaiorQueZero()) {
				// Keys follow the ata item's equals and hashCode. HashMap also accepts a null ata
				// item as one key.
				if (!itemEmpenhoAgrupadoPorItemAta.containsKey(itemEmpenho.getItemAta())) {
					itemEmpenhoAgrupadoPorItemAta.put(itemEmpenho.getItemAta(), new ArrayList<NoteOrderItemBean>());
				}
				itemEmpenhoAgrupadoPorItemAta.get(itemEmpenho.getItemAta()).add(itemEmpenho);
			}
		}
	}
	
	@Transient
	public List<NoteOrderItemBean> getItensConformeItemAta(ItemAtaSimplificadaBean itemAta) {
		List<NoteOrderItemBean> resultado = itemEmpenhoAgrupadoPorItemAta.get(itemAta);
		if (resultado != null) {
			// Sorts the list stored in the map in place, by the size of the acquisition object.
			// Callers therefore get the live list, and changes they make to it also change the
			// grouping.
			Collections.sort(resultado, new Comparator<NoteOrderItemBean>() {
				@Override
				public int compare(NoteOrderItemBean o1, NoteOrderItemBean o2) {
					return o1.getObjetoAquisicao().getTamanho().compareTo(o2.getObjetoAquisicao().getTamanho());
				}
			});
		} else {
			// This empty list is not stored, so adding to it leaves the grouping unchanged.
			resultado = new ArrayList<NoteOrderItemBean>();
		}
		
		return resultado;
	}
	
	@Transient
	public BigDecimal getTotalItemConformeItemAta(ItemAtaSimplificadaBean itemAta) {
		List<NoteOrderItemBean> itens = getItensConformeItemAta(itemAta);
		BigDecimal total = BigDecimal.ZERO;
		for (NoteOrderItemBean item : itens) {
			// Adds getPrice amounts of the grouped items. It is zero for an ata item that has no
			// grouped items.
			total = total.add(item.getPrice().getAmount());
		}
		return total;
	}	
	
	@Transient
	public Set<ItemAtaSimplificadaBean> getItensAta() {
		// The key set is a live view of the current map. After a regrouping it still reflects the
		// old map.
		return itemEmpenhoAgrupadoPorItemAta.keySet();
	}
	

	public Map<ItemAtaSimplificadaBean, List<NoteOrderItemBean>> mapearItemEmpenhoAgrupadoPorItemAta() {
		// Returns the internal map itself, not a copy, until the next regrouping replaces it.
		return itemEmpenhoAgrupadoPorItemAta;
	}
	
	@Transient
	public List<NoteOrderItemBean> getNoteOrderItemsBean() {
		// Builds a new list on each call, so changing it does not touch the mapped items. The cast
		// throws for any item that is not a NoteOrderItemBean.
		List<NoteOrderItemBean> itensEmpenho = new ArrayList<NoteOrderItemBean>();
		
		for (NoteOrderItem itemEmpenho : noteOrderItems) {
			itensEmpenho.add((NoteOrderItemBean) itemEmpenho);
		}
		return itensEmpenho;
	}
	
	@Transient
	public BigDecimal getSomaQuantidadeItemConformeItemAta(ItemAtaSimplificadaBean itemAta) {
		List<NoteOrderItemBean> itens = getItensConformeItemAta(itemAta);
		BigDecimal total = BigDecimal.ZERO;
		for (NoteOrderItemBean item : itens) {
			// Adds quantity amounts of the grouped items. Quantities 3 and 5 give 8.
			total = total.add(item.getQuantity().getAmount());
		}
		return total;
	}	
	
	/**
	 * Metodo fica eliminando os valores penhorados na classe ItemAta
	 * e zerando a quantidade dos itens na classe NoteOrder
	 */
	public void limparItens() {
		// Does nothing when there are no items. Otherwise an ata must be set, and the grouping map
		// should be current so the ata items find their entries.
		if (!this.noteOrderItems.isEmpty()) {
			// Each ata item gets back the items grouped under it. An ata item with no entry
			// receives an empty list.
			for (ItemAtaSimplificadaBean itemAta : this.ata.getItensAta()) {
				itemAta.removeAllItemEmpenho(this.getItensConformeItemAta(itemAta));
			}
			
			// Empties the collection and replaces the grouping together so that neither points at
			// the old items.
			this.noteOrderItems.clear();
			this.itemEmpenhoAgrupadoPorItemAta = new HashMap<ItemAtaSimplificadaBean, List<NoteOrderItemBean>>();
		}
	}
	
	/**
	 * Orders by the detailed description with size, using String.compareTo. The ordering is
	 * case-sensitive and throws if either description is null.
	 */
	private static class OrdenadorDosItensPorDescricao implements Comparator<NoteOrderItem> {
		@Override
		public int compare(NoteOrderItem o1, NoteOrderItem o2) {
			ObjetoAquisicao obj1 = o1.getObjetoAquisicao();
			String desc1 = obj1.getDescricaoDetalhadaComTamanho();
			
			ObjetoAquisicao obj2 = o2.getObjetoAquisicao();
			String desc2 = obj2.getDescricaoDetalhadaComTamanho();
			
			return desc1.compareTo(desc2);
		}
	}
	
	@Transient
	public boolean itemJaFoiAdicionado(ItemAtaSimplificadaBean itemAtaSelecionado) {
		// Without an ata, this always answers false. With one, it matches by ata item id, so every
		// item must have an ata item with a non-null id.
		if (this.ata != null) {
			for (NoteOrderItem noteOrderItem : getNoteOrderItems()) {
				NoteOrderItemBean itemEmpenho = (NoteOrderItemBean)noteOrderItem;
				if (itemEmpenho.getItemAta().getId().equals(itemAtaSelecionado.getId())) {
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean foiGeradoDeAtaSimples() {
		// True exactly when an ata is linked, whether or not any item refers to it.
		if (this.getAta() != null) {
			return true;
		} else {
			return false;
		}
	}
	
}
