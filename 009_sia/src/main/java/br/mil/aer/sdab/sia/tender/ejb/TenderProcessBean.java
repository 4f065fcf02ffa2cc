/*
 * Persistent full tender process, joined onto the base process table, that adds items, winners,
 * reference prices and suppliers. Each workflow method here sets a fixed status and stamps
 * dataUltimaModificacao through one shared helper. None of them checks the current status, so the
 * order of steps is left to the caller. The totals and lazy-loading helpers read the prices, items
 * and purchase requests of the tender. Each insert or update of the entity is also recorded as a
 * history row by the registered listener.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.ata.enums.TipoAta;
import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.tender.ItemLicitacao;
import br.mil.aer.sdab.sia.tender.LegalReason;
import br.mil.aer.sdab.sia.tender.ProcessPrice;
import br.mil.aer.sdab.sia.tender.StatusLicitacao;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.VencedorLicitacao;
import br.mil.aer.sdab.sia.tender.enums.TipoLicitacao;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.IndexColumn;

@Entity
@DiscriminatorValue(value = "TenderProcessBean")
@EntityListeners(value = { TenderProcessHistoryHandler.class })
public class TenderProcessBean extends TenderProcessBaseBean implements TenderProcess, Serializable {

	private static final long serialVersionUID = -5121244262686599150L;

	private TipoLicitacao tipoLicitacao;
	
	private TipoAta tipoAtaParaSerGerada;

	// itens, prices and suppliers start as empty lists, but vencedoresLicitacao starts as null.
	private List<ItemLicitacao> itens = new ArrayList<ItemLicitacao>();

	private String numeroOficio;
	
	// Mapped by the winner's licitacao field, so the winner side owns the stored link;
	// adicionarVencedorLicitacao sets that field before adding.
	private List<VencedorLicitacao> vencedoresLicitacao;
	
	private Date dataPrecoReferencia;

	private int attachWaitTime;

	private LegalReason legalReason;

	private List<ProcessPrice> prices = new ArrayList<ProcessPrice>();

	private List<Supplier> suppliers = new ArrayList<Supplier>();


	@Enumerated(EnumType.STRING)
	public TipoLicitacao getTipoLicitacao() {
		return tipoLicitacao;
	}

	public void setTipoLicitacao(TipoLicitacao tipoLicitacao) {
		this.tipoLicitacao = tipoLicitacao;
	}
	
	
	@Enumerated(EnumType.STRING)
	public TipoAta getTipoAtaParaSerGerada() {
		return tipoAtaParaSerGerada;
	}

	public void setTipoAtaParaSerGerada(TipoAta tipoAtaParaSerGerada) {
		this.tipoAtaParaSerGerada = tipoAtaParaSerGerada;
	}

	public int getAttachWaitTime() {
		return attachWaitTime;
	}

	public void setAttachWaitTime(int attachWaitTime) {
		this.attachWaitTime = attachWaitTime;
	}

	@ManyToOne(targetEntity = LegalReasonBean.class)
	@JoinColumn(name = "legal_reason_id")
	public LegalReason getLegalReason() {
		return legalReason;
	}

	public void setLegalReason(LegalReason legalReason) {
		this.legalReason = legalReason;
	}

	// A unidirectional link kept by the no_concurrency_id column on the price table. The idx
	// column stores each price's list position, so the order survives a reload, and every
	// operation on the process cascades to its prices.
	@OneToMany(targetEntity = ProcessPriceBean.class, cascade = CascadeType.ALL)
	@IndexColumn(name = "idx")
	@JoinColumn(name = "no_concurrency_id")
	public List<ProcessPrice> getPrices() {
		return prices;
	}

	public void setPrices(List<ProcessPrice> prices) {
		this.prices = prices;
	}

	// The item's licitacao field owns the link. An item dropped from this list is deleted as an
	// orphan on flush, and saving or removing the process cascades to its items.
	@OneToMany(targetEntity = ItemLicitacaoBean.class, cascade = CascadeType.ALL, mappedBy = "licitacao")
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	public List<ItemLicitacao> getItens() {
		return itens;
	}

	// Not persisted, so this stays empty unless setSuppliers was called.
	@Transient
	public List<Supplier> getSuppliers() {
		return suppliers;
	}

	// Returns true for an empty item list, since the loop then finds no item without a winner.
	@Transient
	public boolean todosItensPossuemVencedores() {
		for (ItemLicitacao item : this.getItens()) {
			
			if (item.getVencedorLicitacao() == null) {
				return false;
			}
			
		}
		
		return true;
	}
	
	public void setSuppliers(List<Supplier> suppliers) {
		this.suppliers = suppliers;
	}

	public void setItens(List<ItemLicitacao> itens) {
		this.itens = itens;
	}

	public String getNumeroOficio() {
		return numeroOficio;
	}

	public void setNumeroOficio(String numeroOficio) {
		this.numeroOficio = numeroOficio;
	}

	@Transient
	public boolean isSimplificado() {
		return false;
	}

	// Sums each price's cost starting from zero, then applies ConfigUtil.scale; for example, costs
	// 10.50 and 2.25 add to 12.75 before scaling, and an empty price list scales zero.
	@Transient
	public BigDecimal getCost() {
		BigDecimal processCost = new BigDecimal(0);
		for (ProcessPrice price : this.prices) {
			processCost = processCost.add(price.getCost());
		}
		return ConfigUtil.scale(processCost);
	}

	// Same summation as getCost, but over getCostHomologar of each price.
	@Transient
	public BigDecimal getCostHomologar() {
		BigDecimal processCost = new BigDecimal(0);
		for (ProcessPrice price : this.prices) {
			processCost = processCost.add(price.getCostHomologar());
		}
		return ConfigUtil.scale(processCost);
	}
	
	// Calls size() on each lazy collection so it is loaded while the persistence context is open,
	// letting callers read it after the entity is detached. It walks the prices, each purchase
	// request of the tender with its items and credit container, the contact e-mails of the
	// suppliers set on this object, and the supplier prices of each price.
	@Override
	public void resolveLazy() {
		this.getPrices().size();

		List<PurchaseRequest> requests = getTender().getPurchaseRequests();
		for (PurchaseRequest purchaseRequest : requests) {
			purchaseRequest.getPurchaseRequestItems().size();
			
			// The current calendar year, passed to getAvailableCreditUpTo so the credit data is
			// loaded. The returned value is not used. A PAM may have no credit container.
			String year = new SimpleDateFormat("yyyy").format(new Date());
			if (purchaseRequest.getRelatedCreditContainer() != null)
				purchaseRequest.getRelatedCreditContainer().getAvailableCreditUpTo(Integer.parseInt(year));
		}

		List<Supplier> suppliers = this.getSuppliers();
		for (Supplier supplier : suppliers) {
			supplier.getContact().getEmailAddresses().size();
		}

		List<ProcessPrice> prices = this.getPrices();
		for (ProcessPrice processPrice : prices) {
			processPrice.getSupplierPrices().size();
		}
	}

	// Shared by the workflow steps below so every status change also stamps the modification date
	// that getQtdDiasDesdeUltimaModificacao reads.
	private void atualizarStatusAndDataUltimaModificacao(StatusLicitacao novoStatus) {
		setStatus(novoStatus);
		setDataUltimaModificacao(new Date()); // atualiza a data da ultima modificacao
	}
	
	// Statuses set by these steps: reprovarEspecificacaoMaterial sets AGUARDANDO_ESPECIFICACAO,
	// revisar sets AGUARDANDO_PRECO_REFERENCIA, inserirPrecoReferencia sets EDITAL_ELABORACAO,
	// informarRecebimentoProcessoCju sets EDITAL_REVISAO, agendar sets LICITACAO_AGENDADA and
	// informarRealizacaoProcessoLicitatorio sets INFORMANDO_VENCEDORES. EM_ANALISE_CJU is set only
	// by the base class's next-action switch.
	public void revisarEspecificacaoMaterial() {
		atualizarStatusAndDataUltimaModificacao(StatusLicitacao.AGUARDANDO_PRECO_REFERENCIA);
	}
	
	public void inserirPrecoReferencia() {
		atualizarStatusAndDataUltimaModificacao(StatusLicitacao.EDITAL_ELABORACAO);
		dataPrecoReferencia = new Date();		// Data em que o preço de referencia foi inserido
	}
	
	public void reprovarEspecificacaoMaterial() {
		atualizarStatusAndDataUltimaModificacao(StatusLicitacao.AGUARDANDO_ESPECIFICACAO);
	}
	
	public void informarRecebimentoProcessoCju() {
		atualizarStatusAndDataUltimaModificacao(StatusLicitacao.EDITAL_REVISAO);
	}
	
	public void agendar() {
		atualizarStatusAndDataUltimaModificacao(StatusLicitacao.LICITACAO_AGENDADA);
	}
	
	public void informarRealizacaoProcessoLicitatorio() {
		atualizarStatusAndDataUltimaModificacao(StatusLicitacao.INFORMANDO_VENCEDORES);
	}
	
	
	@OneToMany(targetEntity = VencedorLicitacaoBean.class, mappedBy = "licitacao")
	public List<VencedorLicitacao> getVencedoresLicitacao() {
		return vencedoresLicitacao;
	}

	public void setVencedoresLicitacao(List<VencedorLicitacao> vencedoresLicitacao) {
		this.vencedoresLicitacao = vencedoresLicitacao;
	}
	
	@Temporal(TemporalType.DATE)
	public Date getDataPrecoReferencia() {
		return dataPrecoReferencia;
	}

	public void setDataPrecoReferencia(Date dataPrecoReferencia) {
		this.dataPrecoReferencia = dataPrecoReferencia;
	}

	/**
	 * Método utilizado para adicionar o vencedor da licitação
	 * 
	 * @param vencedorLicitacao
	 */
	public void adicionarVencedorLicitacao(VencedorLicitacao vencedorLicitacao) {
		// Sets the owning side first, since the winner's licitacao field is what gets stored; the
		// list must already be set or loaded, because the field starts null.
		vencedorLicitacao.setLicitacao(this);
		vencedoresLicitacao.add(vencedorLicitacao);
	}
	
	/**
	 * Método utilizado para adicionar o vencedor da licitação, fazendo resolve lazy da lista de vencedores
	 *  
	 * @param vencedorLicitacao
	 */
	public void adicionarVencedorLicitacaoResolvendoLazy(VencedorLicitacao vencedorLicitacao) {
		vencedorLicitacao.setLicitacao(this);
		this.vencedoresLicitacao.size();				// Resolvendo lazy initializacao 
		vencedoresLicitacao.add(vencedorLicitacao);
	}
	
	/**
	 * Método utilizado para remover o vencedor da licitação
	 * 
	 * @param vencedorLicitacao
	 */
	public void removerVencedorLicitacao(VencedorLicitacao vencedorLicitacao) {
		// contains and remove use VencedorLicitacaoBean.equals, which compares ids, and an unsaved
		// winner matches only itself. The removed winner keeps its licitacao reference.
		if (vencedoresLicitacao.contains(vencedorLicitacao)) {
			vencedoresLicitacao.remove(vencedorLicitacao);
		}		
	}
	
	@Transient
	public boolean possuiVencedoresAssociados() {
		// Reads the list through its getter, so the list has to be set or loaded; a non-empty list
		// gives true.
		if (!this.getVencedoresLicitacao().isEmpty()){
			return true;
		}
		
		return false;
	}
	

	
	// Builds a new list in item order, one entry per item, adding whatever each item returns, null
	// included.
	@Transient
	public List<ObjetoLicitacao> getObjetosLicitacoesDosItens() {
		List<ObjetoLicitacao> objetos = new ArrayList<ObjetoLicitacao>();
		
		for (ItemLicitacao item : this.itens) {
			objetos.add(item.getObjetoLicitacao());
		}
		
		return objetos;
	}
	
	@Transient
	public String getNomeArquivoPrecoReferencia() {
		// Slashes in the number become underscores, so number 001/A gives
		// PrecoDeReferencia_001_A.xls; the number must be non-null.
		return "PrecoDeReferencia_" + this.getNumber().replaceAll("/", "_") + ".xls";
	}
}
