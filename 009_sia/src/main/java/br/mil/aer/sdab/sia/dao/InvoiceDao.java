/*
 * Declares the persistence contract for receiving: invoices, their items and history, approvals
 * with their items and notes, payments, reversals and rejections. Most methods take and return
 * domain types from the receiving package. Several instead take a bean from the receiving.ejb
 * package: saveEstornoInvoice, salvarPagamento and salvarReprovacao return nothing, while
 * updateInvoice takes an InvoiceBean and hands back an Invoice. Callers therefore need to check
 * which of the two type families each method expects.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.receiving.Approval;
import br.mil.aer.sdab.sia.receiving.ApprovalItem;
import br.mil.aer.sdab.sia.receiving.ApprovalItemNote;
import br.mil.aer.sdab.sia.receiving.EstornarRecebimentoFilter;
import br.mil.aer.sdab.sia.receiving.EstornoInvoice;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.InvoiceHistory;
import br.mil.aer.sdab.sia.receiving.InvoiceItem;
import br.mil.aer.sdab.sia.receiving.InvoiceStatus;
import br.mil.aer.sdab.sia.receiving.NotaFiscalFilter;
import br.mil.aer.sdab.sia.receiving.Payment;
import br.mil.aer.sdab.sia.receiving.ReprovacaoRecebimento;
import br.mil.aer.sdab.sia.receiving.ejb.EstornoInvoiceBean;
import br.mil.aer.sdab.sia.receiving.ejb.InvoiceBean;
import br.mil.aer.sdab.sia.receiving.ejb.PagamentoBean;
import br.mil.aer.sdab.sia.receiving.ejb.ReprovacaoRecebimentoBean;
import br.mil.aer.sdab.sia.supplier.Supplier;

import java.util.List;

public interface InvoiceDao {

	Invoice saveInvoice(Invoice invoice);
	/**
	 * Payments have two write paths: this one takes and returns a Payment, while salvarPagamento
	 * takes a PagamentoBean and returns nothing.
	 */
	Payment savePayment(Payment payment);
	Invoice findInvoiceById(Long id);
	List<Invoice> findInvoiceByStatus(InvoiceStatus status);
	Approval updateApproval(Approval approval);
	Approval saveApproval(Approval approval);
	Approval findApprovalById(Long id);
	/**
	 * Answers only yes or no for a number and supplier pair, so callers learn nothing about which
	 * invoice matched.
	 */
	boolean hasInvoiceByNumberAndSupplier(String number, Supplier supplier);
	/**
	 * Overloaded with the NotaFiscalFilter version below; the compiler picks one by the filter's
	 * static type, so a bare null argument does not compile.
	 */
	List<Invoice> findInvoiceByFilter(EstornarRecebimentoFilter filter);
	Invoice buscarNotaFiscalDoItem(InvoiceItem item);
	void saveEstornoInvoice(EstornoInvoiceBean estornoInvoiceBean);
	Invoice updateInvoice(InvoiceBean invoiceBean);
	List<Approval> findApprovalsByInvoice(Invoice invoice);
	List<Invoice> findInvoiceByFilter(NotaFiscalFilter notaFiscalFilter);
	EstornoInvoice findEstornoInvoiceById(Long id);
	List<EstornoInvoice> findEstornosInvoiceByNoteOrder(NoteOrder noteOrder);
	boolean numeroNotaFiscalUnico(Invoice invoice);
	void removerItemLaudo(ApprovalItem itemLaudo);
	void salvarPagamento(PagamentoBean pagamentoBean);
	List<InvoiceHistory> buscarItensHistorico(Invoice invoice);
	List<Invoice> buscarNotasFiscaisNaoEstornadasDoEmpenho(NoteOrder noteOrder);	
	ReprovacaoRecebimento buscarReprovacaoRecebimentoPorId(Long idReprovacaoRecebimento);
	Approval buscarApprovalPorReprovacao(ReprovacaoRecebimento reprovacaoRecebimento);
	ReprovacaoRecebimento atualizarReprovacaoRecebimento(ReprovacaoRecebimento reprovacaoRecebimento);
	void salvarReprovacao(ReprovacaoRecebimentoBean reprovacaoRecebimentoBean);
	List<ApprovalItemNote> buscarTodosPareceresDoItem(InvoiceItem invoiceItem);
	InvoiceItem buscarItemNotaFiscalPorId(Long idInvoiceItem);
	ApprovalItem buscarItemLaudoPorId(Long idApprovalItem);
	/**
	 * Takes one InvoiceItem and returns every matching ApprovalItem as a list rather than a single
	 * laudo item.
	 */
	List<ApprovalItem> buscarItensLaudoDoItemNotaFiscal(InvoiceItem invoiceItemAntigo);
}
