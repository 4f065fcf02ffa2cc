/*
 * Service contract behind receiving. It builds new domain objects, finds invoices, approvals,
 * reversals and history, and runs an invoice through creation, the approval report steps,
 * rejection handling and total or partial reversal. EstornarRecebimentoFilter and NotaFiscalFilter
 * feed the finders, and EstornarItemRecebimento rows feed partial reversal. The checked exceptions
 * declared here cover a non-unique invoice number per supplier, items unavailable to receive,
 * mixed-stock products, and unspecified approval items or rejection reasons.
 */
package br.mil.aer.sdab.sia.receiving;

import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.UnavailableToReceiveException;
import br.mil.aer.sdab.sia.receiving.wrapper.ItemRecebimentoWrapper;

import java.util.Date;
import java.util.List;

public interface InvoiceManager {

	/**
	 * The factory methods return new instances; createInvoiceItem and createApproval take the
	 * order item or the invoice that the new object is built for.
	 */
	Invoice createInvoice();

	InvoiceItem createInvoiceItem(NoteOrderItem orderItem);

	Approval createApproval(Invoice invoice);

	ApprovalItemNote createNote();

	Payment createPayment();

	String generateInvoiceItemsReportNumber();

	Invoice findInvoiceById(Long id);

	List<Invoice> findInvoiceByStatus(InvoiceStatus status);

	/**
	 * Overloaded by filter type: one version takes the reversal search filter and the other takes
	 * NotaFiscalFilter.
	 */
	List<Invoice> findInvoiceByFilter(EstornarRecebimentoFilter filters);

	List<Invoice> findInvoiceByFilter(NotaFiscalFilter filters);

	List<Invoice> buscarNotasFiscaisNaoEstornadasDoEmpenho(NoteOrder order);

	Approval findApprovalById(Long id);

	ApprovalItem buscarItemLaudoPorIdResolvendoLazy(Long id);

	Approval buscarApprovalPorReprovacao(ReprovacaoRecebimento reprovacao);

	Approval buscarApprovalPorReprovacaoResolvendoLazy(ReprovacaoRecebimento reprovacao);

	List<Approval> findApprovalsByInvoice(Invoice invoice);

	EstornoInvoice findEstornoInvoiceById(Long id);

	List<EstornoInvoice> findEstornosInvoiceByNoteOrder(NoteOrder order);

	List<InvoiceHistory> buscarItensHistorico(Invoice invoice);

	ReprovacaoRecebimento buscarReprovacaoRecebimentoPorId(Long idReceiveDisapproval);

	Invoice saveInvoice(Invoice invoice) throws NotUniqueInvoiceNumberBySupplierException;

	void atualizarStatus(Invoice invoice);

	/**
	 * criaNotaFiscal and start take the same parameters and declare the same exceptions: the
	 * invoice, one ItemRecebimentoWrapper per line to receive, and the date given for generating
	 * lab samples.
	 */
	void criaNotaFiscal(Invoice invoice, List<ItemRecebimentoWrapper> itensWrapper, Date dataGeracaoAmostrasLab)
			throws UnavailableToReceiveException, NotUniqueInvoiceNumberBySupplierException, NotaFiscalPossuiProdutosComEstoquesMisturadosException;

	Invoice start(Invoice invoice, List<ItemRecebimentoWrapper> itensWrapper, Date dataGeracaoAmostrasLab)
			throws UnavailableToReceiveException, NotUniqueInvoiceNumberBySupplierException, NotaFiscalPossuiProdutosComEstoquesMisturadosException;

	/**
	 * Of the approval steps, only judge declares checked exceptions, namely the two for an
	 * unspecified item or reason.
	 */
	void judge(Approval approval) throws NotSpecifiedApprovalItemException, NotSpecifiedReproveReasonException;

	void revise(Approval approval);

	void reset(Approval approval);

	void approve(Approval approval);

	void sign(Approval approval);

	void receberAmostrasMaterial(Approval approval);

	void sampleReceive(Approval approval);

	void estornarRecebimentoTotal(Invoice invoiceItem) throws br.mil.aer.sdab.sia.noteorder.UnavailableToEstornarException, UnavailableToReceiveException;

	/**
	 * Partial reversal takes one EstornarItemRecebimento per item, whose quantity and value fields
	 * carry the amount to reverse.
	 */
	void estornarRecebimentoParcial(Invoice invoiceItem, List<EstornarItemRecebimento> listaEstornoItems) throws br.mil.aer.sdab.sia.noteorder.UnavailableToEstornarException;

	void emitirTermoRecebimento(Approval aprovacao);

	void informarLaudoReprovacao(ReprovacaoRecebimento reprovacao);

	void informarDevolucaoMaterial(ReprovacaoRecebimento reprovacao);

	void reencaminharMaterialParaAnalise(ReprovacaoRecebimento reprovacao);

	boolean statusInvalido(Invoice invoice);

	boolean numeroNotaFiscalUnico(Invoice invoice);

	void validar(Invoice invoice, List<ItemRecebimentoWrapper> itensWrapper)
			throws NotUniqueInvoiceNumberBySupplierException, UnavailableToReceiveException;

	int buscarQuantidadeAmostrasDestruidasDoItem(InvoiceItem invoiceItem);

	List<ApprovalItemNote> buscarTodosPareceresDoItem(InvoiceItem invoiceItem);

	List<ApprovalItem> buscarItensReprovadosInvoiceResolvendoLazy(Invoice invoice);

	InvoiceItem buscarItemNotaFiscalPorId(Long id);

	boolean laudoEstaSendoReinserido(Approval approval);

	void adicionarNovoParecerEmCadaItem(Approval approval);

}
