/*
 * Drives one payment record through its liquidation and payment steps against the running
 * application, signed in as the test user. The test receives an invoice for a fresh order and
 * reads the payment id from the stored invoice. It then calls the payment bean's step methods in
 * sequence, fetching the payment again with lazies resolved before every call. It checks the
 * invoice status at two points and the history length at the end, while the status helper reads
 * the payment through the plain lookup.
 */
package br.mil.aer.sdab.sia.receiving.ejb;

import static br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.InvoiceManager;
import br.mil.aer.sdab.sia.receiving.InvoiceStatus;
import br.mil.aer.sdab.sia.receiving.Pagamento;
import br.mil.aer.sdab.sia.receiving.PagamentoManager;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;

import javax.naming.InitialContext;

import org.junit.Test;

/** Liquidation and payment of a received invoice through PagamentoManagerBean/local. */
public class PagamentoManagerTest extends SiaTestCase {

	@Test
	public void aReceivedInvoiceIsLiquidatedAndPaidWithOneSendBack() throws Exception {
		// Bean calls made until this context closes run as the test user; the finally block closes
		// it even when an assertion fails.
		InitialContext session = login(USER, PASSWORD);
		try {
			String tag = tag();
			Invoice invoice = InvoiceManagerTest.receive(InvoiceManagerTest.order(tag, SistemaClienteEnum.CONSUMO), "NF" + tag, "2", "1");
			// The payment id is read from the invoice as stored, found again by its id, not from
			// the object that receive returned.
			Long id = ((InvoiceManager) lookup("InvoiceManagerBean/local")).findInvoiceById(invoice.getId()).getPagamento().getId();
			PagamentoManager manager = lookup("PagamentoManagerBean/local");
			TaskManager taskManager = lookup("TaskManagerBean/local");

			manager.anexarDocumentoParaLiquidacao(manager.buscarPorIdResolvendoLazies(id));
			manager.receberNotaFiscalLiquidacao(manager.buscarPorIdResolvendoLazies(id));
			// The first round ends in a report of missing data, which the assertions below show
			// leaves the invoice RECEBIDO with a document-attaching task found under the payment's
			// id.
			manager.notificarDadosIncompletos(manager.buscarPorIdResolvendoLazies(id), "Falta a certidão");
			assertEquals(InvoiceStatus.RECEBIDO, status(manager, id));
			assertNotNull(taskManager.findTask(id.toString(), TaskDef.PAGAMENTO_ANEXAR_DOCUMENTOS_LIQUIDACAO));

			// Second round: the same two steps again, then the path goes on through liquidation,
			// checking, payment and bank order with no further send back.
			manager.anexarDocumentoParaLiquidacao(manager.buscarPorIdResolvendoLazies(id));
			manager.receberNotaFiscalLiquidacao(manager.buscarPorIdResolvendoLazies(id));
			manager.informarLiquidacao(manager.buscarPorIdResolvendoLazies(id));
			manager.receberNotaFiscalConferencia(manager.buscarPorIdResolvendoLazies(id));
			// false and null are passed for the flag and text of the check; with them the invoice
			// reaches LIQUIDACAO_CONFERIDA, as asserted next.
			manager.conferirLiquidacao(manager.buscarPorIdResolvendoLazies(id), false, null);
			assertEquals(InvoiceStatus.LIQUIDACAO_CONFERIDA, status(manager, id));
			manager.receberNotaFiscalPagamento(manager.buscarPorIdResolvendoLazies(id));
			manager.informarOrdemBancaria(manager.buscarPorIdResolvendoLazies(id), false, null);
			manager.confirmarCompensacaoBancaria(manager.buscarPorIdResolvendoLazies(id), false, null);
			manager.confirmarIndexacaoOrdemBancaria(manager.buscarPorIdResolvendoLazies(id));
			assertEquals(InvoiceStatus.ORDEM_BANCARIA_ANEXADA_NUP, status(manager, id));
			// A lower bound rather than an exact count, so history entries made by receipt or by
			// any step don't break it.
			assertTrue(((InvoiceManager) lookup("InvoiceManagerBean/local")).buscarItensHistorico(invoice).size() >= 11);
		} finally {
			session.close();
		}
	}

	/**
	 * Goes from the payment, fetched by buscarPorId without resolving lazies, to its invoice's
	 * status.
	 */
	private static InvoiceStatus status(PagamentoManager manager, Long id) {
		Pagamento pagamento = manager.buscarPorId(id);
		return pagamento.getInvoice().getStatus();
	}
}
