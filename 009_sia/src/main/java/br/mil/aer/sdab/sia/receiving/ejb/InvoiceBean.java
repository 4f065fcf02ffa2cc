/*
 * JPA entity for a received invoice tied to one note order, holding its items, dates, status,
 * payment and current approval report. Workflow methods move the invoice between statuses through
 * atualizarStatus, which also stamps the last-modification date. Totals, sample counts and product
 * checks are worked out from the item list on each call. Every insert and update is passed to
 * InvoiceHistoryHandler, which records a history row.
 */
package br.mil.aer.sdab.sia.receiving.ejb;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.ProdutoDistribuicao;
import br.mil.aer.sdab.sia.receiving.Approval;
import br.mil.aer.sdab.sia.receiving.EstornoInvoice;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.InvoiceItem;
import br.mil.aer.sdab.sia.receiving.InvoiceStatus;
import br.mil.aer.sdab.sia.receiving.Pagamento;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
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

import org.hibernate.annotations.Cascade;

@Entity
@EntityListeners(InvoiceHistoryHandler.class)
public class InvoiceBean implements Serializable, Invoice {
	
	
	private static final long serialVersionUID = -848809123644295948L;


	private Long id;
	
	private String number;
	
	private NoteOrder noteOrder;
	
	
	/**
	 * Uses only id, so every unsaved instance (null id) hashes to 31*1+0 = 31; changing id after
	 * putting the bean in a HashSet leaves it in the wrong bucket.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		InvoiceBean other = (InvoiceBean) obj;
		// Two unsaved invoices, both with a null id, compare equal, which matches hashCode giving
		// 31 for both.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}


	private List<InvoiceItem> invoiceItems = new ArrayList<InvoiceItem>();
	
	private Date invoiceDate;
	
	private Date deliveryDate;
	
	private Date dataRecebimento;
	
	private Date dataAssinaturaHomologacao; 

	private Date dataUltimaModificacao;
	
	private String numeroRma;
	
	private List<InvoiceHistoryBean> history;
	
	private List<EstornoInvoice> estornos;
	
	/**
	 * New instances start as RECEBIDO until a workflow method or setStatus changes it.
	 */
	private InvoiceStatus status = InvoiceStatus.RECEBIDO;
	
	private Pagamento pagamento;
	
	private Approval laudoVigente;
	
	
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Override
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	

	
	/**
	 * DELETE_ORPHAN makes Hibernate delete the row of any item removed from this list, for example
	 * through removeInvoiceItem.
	 */
	@OneToMany(targetEntity=InvoiceItemBean.class, cascade=CascadeType.ALL)
	@JoinColumn(name = "invoice_id")
	@Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	@Override
	public List<InvoiceItem> getInvoiceItems() {
		return invoiceItems;
	}

	@Transient
	public void ordenarItens() {
		// Sorts the persistent list in place by each acquisition object's detailed description
		// with size; every item needs a note order item, an object and a non-null description, or
		// compare throws NullPointerException.
		Collections.sort(invoiceItems, new OrdenadorDosItensPorDescricao());
	}

	@Transient
	public List<InvoiceItem> getInvoiceItemsNaoEstornados() {
		// Builds a new list, so adding to or removing from the result does not change the
		// invoice's own items.
		List<InvoiceItem> itens=new ArrayList<InvoiceItem>();

		for(InvoiceItem item:getInvoiceItems()){
			if(!item.estahEstornado()){
				itens.add(item);
			}
		}

		return itens;

	}

	@Transient
	public List<InvoiceItem> getInvoiceItemsEstornados() {
		List<InvoiceItem> itens=new ArrayList<InvoiceItem>();

		for(InvoiceItem item:getInvoiceItems()){
			if(item.estahEstornado()){
				itens.add(item);
			}
		}

		return itens;

	}
	
	public void setInvoiceItems(List<InvoiceItem> invoiceItems) {
		this.invoiceItems = invoiceItems;
	}
	public void addInvoiceItem(InvoiceItem invoiceItem) {
		this.invoiceItems.add(invoiceItem);
	}
	
	public void removeInvoiceItem(InvoiceItem invoiceItem) {
		this.invoiceItems.remove(invoiceItem);
	}
	
	@ManyToOne(targetEntity=NoteOrderBean.class)
	@Override
	public NoteOrder getNoteOrder() {
		return noteOrder;
	}
	
	@Transient
	@Override
	public BigDecimal getTotal() {
		// Adds the cost of every item and then applies ConfigUtil.scale; an invoice with no items
		// gives the scaled form of zero.
		BigDecimal total = BigDecimal.ZERO;
		for (InvoiceItem invoiceItem : this.invoiceItems) {
			total = total.add(invoiceItem.getCost());
		}
		return ConfigUtil.scale(total);
	}
	
	@Override
	@Transient
	public String getTotalFormatado() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(getTotal());
	}
		
	@Override
	@Transient
	public Integer getTotalAmostrasLab() {
		// Each item must return a non-null sample count, because += unboxes it; no items gives 0.
		Integer total = 0;
		for (InvoiceItem invoiceItem : this.invoiceItems) {
			total+=invoiceItem.getQuantidadeAmostrasLab();
		}
		
		return total;
	}
	
	

	public void setNoteOrder(NoteOrder noteOrder) {
		this.noteOrder = noteOrder;
	}


	@Enumerated(EnumType.STRING)
	@Override
	public InvoiceStatus getStatus() {
		return this.status;
	}
	
	@Override
	@Transient
	public String getStatusFormatado() {
		// Builds the message key from the enum name, for example "enum.InvoiceStatus.LIQUIDADA",
		// and reads its text from ConfigUtil.
		return ConfigUtil.getProperty("enum.InvoiceStatus." + getStatus().toString());
	}
	
	public void setStatus(InvoiceStatus status) {
		this.status = status;
	}
	
	public void atualizarStatus(InvoiceStatus status) {
		// Unlike setStatus, this also sets dataUltimaModificacao, which
		// getQtdDiasDesdeUltimaModificacao reads.
		this.status = status;
		this.dataUltimaModificacao = new Date();
	}
	

	public void assertStatus(InvoiceStatus... statusEsperados) {
		// Throws IllegalStateException when the current status is not one of the arguments; called
		// with no arguments it always throws.
		if (!Arrays.asList(statusEsperados).contains(status)) {
			throw new IllegalStateException("Status invalido: " + status);
		}
	}

	@Override
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	@Override
	@Temporal(TemporalType.TIMESTAMP)
	public Date getInvoiceDate() {
		return invoiceDate;
	}
	
	/**
	 * Runs just before the first insert and replaces any invoiceDate set earlier with the current
	 * time.
	 */
	@PrePersist
	public void initInvoiceDate() {
		this.invoiceDate = new Date();
	}
	

	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	@Override
	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}
	
	@Override
	public String getNumeroRma() {
		return numeroRma;
	}

	public void setNumeroRma(String numeroRma) {
		this.numeroRma = numeroRma;
	}

	@Override
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataRecebimento() {
		return dataRecebimento;
	}

	public void setDataRecebimento(Date dataRecebimento) {
		this.dataRecebimento = dataRecebimento;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataAssinaturaHomologacao() {
		return dataAssinaturaHomologacao;
	}
	
	public void setDataAssinaturaHomologacao(Date dataAssinaturaHomologacao) {
		this.dataAssinaturaHomologacao = dataAssinaturaHomologacao;
	}

	/**
	 * Removing the invoice removes its history rows too.
	 */
	@OneToMany(targetEntity=InvoiceHistoryBean.class, mappedBy="invoice", cascade=CascadeType.REMOVE)
	public List<InvoiceHistoryBean> getHistory() {
		return history;
	}

	public void setHistory(List<InvoiceHistoryBean> history) {
		this.history = history;
	}
	
	@Override
	@OneToMany(targetEntity=EstornoInvoiceBean.class, mappedBy="invoice")
	public List<EstornoInvoice> getEstornos() {
		return estornos;
	}
	
	public void setEstornos(List<EstornoInvoice> estornos) {
		this.estornos = estornos;
	}
	

	@Override
	@Transient
	public boolean isTotalmenteEstornado() {
		// An item counts as zero when its received value (common service) or its quantity amount
		// (other items) equals zero by compareTo, so 0.00 counts. With three items, all zero, 3 ==
		// 3 gives true; an empty item list also gives true (0 == 0).
		int quantidadeItensIgualAZero = 0;
		for (InvoiceItem invoice : this.getInvoiceItems()) {
			if (invoice.ehServicoComum()){
				if (invoice.getValorRecebido().compareTo(BigDecimal.ZERO) == 0)
					quantidadeItensIgualAZero++;
			}else {
				if(invoice.getQuantity().getAmount().compareTo(BigDecimal.ZERO) == 0)
					quantidadeItensIgualAZero++;
			}
		}
		return (quantidadeItensIgualAZero == invoiceItems.size());
	}


	@Override
	@Temporal(TemporalType.DATE)
	public Date getDataUltimaModificacao() {
		return dataUltimaModificacao;
	}
	
	public void setDataUltimaModificacao(Date dataUltimaModificacao) {
		this.dataUltimaModificacao = dataUltimaModificacao;
	}
	
	@Transient
	@Override
	public Integer getQtdDiasDesdeUltimaModificacao() {
		Date dataHoje = new Date();
		// Day count between now and the last status change, worked out by
		// DateUtils.diferencaEntreDatas.
		return DateUtils.diferencaEntreDatas(dataHoje, dataUltimaModificacao);
	}
	

	@Override
	@OneToOne(targetEntity=PagamentoBean.class, mappedBy="invoice")
	public Pagamento getPagamento() {
		return pagamento;
	}

	public void setPagamento(Pagamento pagamento) {
		this.pagamento = pagamento;
	}

	@Override
	public void anexarDocumentosLiquidacao() {
		atualizarStatus(InvoiceStatus.DOCUMENTOS_ANEXADOS);
	}

	@Override
	public void informarLiquidacao() {
		atualizarStatus(InvoiceStatus.LIQUIDADA);
	}

	@Override
	public void notificarDadosIncompletos() {
		atualizarStatus(InvoiceStatus.RECEBIDO);
	}

	@Override
	public void receberNotaFiscalConferencia() {
		atualizarStatus(InvoiceStatus.AGUARDANDO_CONFERENCIA);
	}

	@Override
	public void conferirLiquidacao() {
		atualizarStatus(InvoiceStatus.LIQUIDACAO_CONFERIDA);
	}
	
	@Override
	@Transient
	public boolean isLiquidada() {
		// Depends on the order InvoiceStatus.maiorIgualQue defines: any status at or after
		// LIQUIDADA counts as settled.
		return this.status.maiorIgualQue(InvoiceStatus.LIQUIDADA);
	}
	

	@Override
	public void informarOrdemBancaria() {
		atualizarStatus(InvoiceStatus.ORDEM_BANCARIA_EMITIDA);
	}

	@Override
	public void confirmarCompensacaoBancaria() {
		atualizarStatus(InvoiceStatus.PAGAMENTO_CONFIRMADO);
	}

	@Override
	public void confirmarIndexacaoOrdemBancaria() {
		atualizarStatus(InvoiceStatus.ORDEM_BANCARIA_ANEXADA_NUP);
	}

	@Override
	public void documentosAguardandoLiquidacao() {
		atualizarStatus(InvoiceStatus.AGUARDANDO_LIQUIDACAO);
	}

	@Override
	public void receberNotaFiscalPagamento() {
		atualizarStatus(InvoiceStatus.AGUARDANDO_PAGAMENTO);
	}

	@Override
	public void informarLaudoReprovacao() {
		atualizarStatus(InvoiceStatus.AGUARDANDO_DEVOLUCAO);
	}

	@Override
	public void informarDevolucaoMaterial() {
		atualizarStatus(InvoiceStatus.MATERIAL_DEVOLVIDO);
	}
	
	@Override
	public void reencaminharMaterialParaAnalise() {
		// Sending material back for analysis resets the status to ENTREGUE.
		atualizarStatus(InvoiceStatus.ENTREGUE);
	}

	@OneToOne(targetEntity=ApprovalBean.class)
	@Override
	public Approval getLaudoVigente() {
		return this.laudoVigente;
	}

	public void setLaudoVigente(Approval laudoVigente) {
		this.laudoVigente=laudoVigente;
	}

	public void analisarAmostra() {
		atualizarStatus(InvoiceStatus.AMOSTRA_ANALISADA);
	}

	public void analisarAmostraComItensReprovados() {
		atualizarStatus(InvoiceStatus.AMOSTRA_NAO_HOMOLOGADA);
	}
	
	@Transient
	@Override
	public boolean isTipoProduto() {
		// Looks only at the first item, so it assumes all items are of the same kind; an invoice
		// with no items throws IndexOutOfBoundsException.
		return this.getInvoiceItems().get(0).getNoteOrderItem().getObjetoAquisicao() instanceof Produto;
	}
	
	@Transient
	@Override
	public boolean isServicoComum() {
		// Delegates to the note order, which must be set before this is called.
		return noteOrder.ehServicoComum();
	}

	@Override
	@Transient
	public String getDataEmissaoFormatada() {
		// Builds a new formatter on each call and gives day/month/four-digit year; invoiceDate
		// must not be null.
		return new SimpleDateFormat("dd/MM/yyyy").format(invoiceDate);
	}

	// Returns null when the note order is not destined to SIFARE or the items are not products
	@Override
	public Set<ProdutoDistribuicao> produtosTranselevador() {
		// The cast to Produto for each item rests on isTipoProduto, which checks only the first
		// item; the set drops repeated distribution records.
		if (noteOrder.ehDestinadoAoSifare() && isTipoProduto()){
			Set<ProdutoDistribuicao> produtos = new HashSet<ProdutoDistribuicao>();
			for (InvoiceItem item : invoiceItems) {
				Produto produto = (Produto)item.getNoteOrderItem().getObjetoAquisicao();
				if(produto.getProdutoDistribuicao().isProdutoDoTranselevador()){		
					produtos.add(produto.getProdutoDistribuicao());
				}
			}
			return produtos;
		}		
		return null;
		
	}
	
	@Override
	public int quantidadeDeProdutos(){
		if(!isTipoProduto())
			return 0;
			
		// Counts distinct products using Produto's equals and hashCode; other item kinds give 0.
		Set<Produto> produtos = new HashSet<Produto>();
		for (InvoiceItem item : invoiceItems) {
			Produto produto = (Produto)item.getNoteOrderItem().getObjetoAquisicao();
			produtos.add(produto);
		}
		
		return produtos.size();
	}
	
	@Override
	public boolean possuiProdutosDeEstoquesMisturados(){
		// True only when some items map to transelevator distributions and that count differs from
		// the distinct product count. Example: 3 distinct products, 2 with transelevator
		// distributions, gives 2 != 3, so true; all 3 transelevator with distinct distributions
		// gives false; null or empty gives false.
		Set<ProdutoDistribuicao> produtos = produtosTranselevador();
		if(produtos != null && !produtos.isEmpty() 
		   && (produtos.size() != quantidadeDeProdutos()))
			return true;
		
		return false;
	}
		

	
	/**
	 * Orders items by the natural String order of their detailed description with size, which is
	 * case-sensitive; ordenarItens uses it.
	 */
	private static class OrdenadorDosItensPorDescricao implements Comparator<InvoiceItem> {

		public int compare(InvoiceItem o1, InvoiceItem o2) {
			ObjetoAquisicao obj1 = o1.getNoteOrderItem().getObjetoAquisicao();
			String desc1 = obj1.getDescricaoDetalhadaComTamanho();
								
			ObjetoAquisicao obj2 = o2.getNoteOrderItem().getObjetoAquisicao();
			String desc2 = obj2.getDescricaoDetalhadaComTamanho();
									
			return  desc1.compareTo(desc2);
		}
		
	}


}
