/*
 * Contract for a received fiscal note tied to a NoteOrder, with its items, dates, totals,
 * EstornoInvoice reversals, payment data and InvoiceStatus. The status is read with getStatus,
 * checked with assertStatus and set with atualizarStatus. The no-argument action methods from
 * anexarDocumentosLiquidacao to reencaminharMaterialParaAnalise take no input, so they can only
 * work from the invoice's own state. The Approval currently in force is held as laudoVigente.
 */
package br.mil.aer.sdab.sia.receiving;

import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.objetoaquisicao.ProdutoDistribuicao;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Set;

public interface Invoice {

	Long getId();

	String getNumber();

	void setNumber(String number);

	NoteOrder getNoteOrder();

	void setNoteOrder(NoteOrder order);

	List<InvoiceItem> getInvoiceItems();

	void addInvoiceItem(InvoiceItem item);

	InvoiceStatus getStatus();

	/**
	 * Varargs, so a single call can accept several statuses at once.
	 */
	void assertStatus(InvoiceStatus... status);

	void atualizarStatus(InvoiceStatus status);

	void removeInvoiceItem(InvoiceItem item);

	Date getInvoiceDate();

	void setDeliveryDate(Date date);

	Date getDeliveryDate();

	void setInvoiceDate(Date date);

	BigDecimal getTotal();

	Integer getTotalAmostrasLab();

	String getTotalFormatado();

	String getNumeroRma();

	void setNumeroRma(String numeroRma);

	Date getDataRecebimento();

	List<EstornoInvoice> getEstornos();

	boolean isTotalmenteEstornado();

	List<InvoiceItem> getInvoiceItemsNaoEstornados();

	List<InvoiceItem> getInvoiceItemsEstornados();

	Pagamento getPagamento();

	void setPagamento(Pagamento pagamento);

	boolean isTipoProduto();

	void anexarDocumentosLiquidacao();

	void informarLiquidacao();

	void notificarDadosIncompletos();

	void conferirLiquidacao();

	boolean isLiquidada();

	void confirmarCompensacaoBancaria();

	void informarOrdemBancaria();

	void confirmarIndexacaoOrdemBancaria();

	boolean isServicoComum();

	void documentosAguardandoLiquidacao();

	void receberNotaFiscalPagamento();

	void receberNotaFiscalConferencia();

	void informarLaudoReprovacao();

	void informarDevolucaoMaterial();

	void reencaminharMaterialParaAnalise();

	Approval getLaudoVigente();

	void setLaudoVigente(Approval laudoVigente);

	String getDataEmissaoFormatada();

	void ordenarItens();

	Date getDataUltimaModificacao();

	void setDataUltimaModificacao(Date dataUltimaModificacao);

	Integer getQtdDiasDesdeUltimaModificacao();

	/**
	 * Returns a Set, so equal products appear only once.
	 */
	public Set<ProdutoDistribuicao> produtosTranselevador();

	int quantidadeDeProdutos();

	boolean possuiProdutosDeEstoquesMisturados();

	String getStatusFormatado();

}
