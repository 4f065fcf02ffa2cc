/*
 * Takes note orders through receiving with the invoice manager EJB, each test running as the user
 * logged in by signIn. order builds and saves a two-product order for a given client system.
 * receive creates an invoice for that order with one quantity per item, and judge sets the
 * verdicts of a sample approval. Consumption orders are received at once, then searched, printed
 * and reversed. SIFARE orders go through sample approval, which ends either with the receipt term
 * and a forwarded acquisition, or with the material returned and sent back to analysis. The last
 * test checks the NUP history page over HTTP.
 */
package br.mil.aer.sdab.sia.receiving.ejb;

import static br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.ContratoManager;
import br.mil.aer.sdab.sia.contrato.ContratoManagerTest;
import br.mil.aer.sdab.sia.contrato.TipoContrato;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.dao.GenericDao;
import br.mil.aer.sdab.sia.integration.sifare.Aquisicao;
import br.mil.aer.sdab.sia.integration.sifare.SifareIntegrationServiceBean;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
import br.mil.aer.sdab.sia.noteorder.NoteOrderSpecType;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderBean;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.MarcaBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ProdutoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ProdutoDistribuicaoBean;
import br.mil.aer.sdab.sia.receiving.Approval;
import br.mil.aer.sdab.sia.receiving.ApprovalItem;
import br.mil.aer.sdab.sia.receiving.ApprovalItemStatus;
import br.mil.aer.sdab.sia.receiving.EstornarItemRecebimento;
import br.mil.aer.sdab.sia.receiving.EstornarRecebimentoFilter;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.InvoiceItem;
import br.mil.aer.sdab.sia.receiving.InvoiceManager;
import br.mil.aer.sdab.sia.receiving.InvoiceStatus;
import br.mil.aer.sdab.sia.receiving.NotSpecifiedReproveReasonException;
import br.mil.aer.sdab.sia.receiving.NotUniqueInvoiceNumberBySupplierException;
import br.mil.aer.sdab.sia.receiving.NotaFiscalFilter;
import br.mil.aer.sdab.sia.receiving.ReprovacaoRecebimento;
import br.mil.aer.sdab.sia.receiving.wrapper.ItemRecebimentoWrapper;
import br.mil.aer.sdab.sia.server.Navegador;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.tender.TenderProcessType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.ejb.EJBException;
import javax.naming.InitialContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Receiving through InvoiceManagerBean/local, as the signed-in user, and its PDF pages. */
public class InvoiceManagerTest extends SiaTestCase {

	/**
	 * Holds the test's login from signIn until signOut closes it; the contract helper also
	 * receives it.
	 */
	private InitialContext session;

	private InvoiceManager manager;

	@Before
	public void signIn() throws Exception {
		session = login(USER, PASSWORD);
		manager = lookup("InvoiceManagerBean/local");
	}

	@After
	public void signOut() throws Exception {
		session.close();
	}

	@Test
	public void aConsumptionInvoiceIsReceivedFoundPrintedAndReversed() throws Exception {
		// Every record made below carries this tag in its names and numbers.
		String tag = tag();
		NoteOrder order = order(tag, SistemaClienteEnum.CONSUMO);
		// A consumption order is received at once: the status is RECEBIDO, the RMA number ends in
		// /SDAB/ and the current year, and the payment's documents task is open.
		Invoice invoice = receive(order, "NF" + tag, "3", "2");
		assertEquals(InvoiceStatus.RECEBIDO, invoice.getStatus());
		assertTrue(invoice.getNumeroRma().endsWith("/SDAB/" + new java.text.SimpleDateFormat("yyyy").format(new Date())));
		assertNotNull(((TaskManager) lookup("TaskManagerBean/local")).findTask(
				manager.findInvoiceById(invoice.getId()).getPagamento().getId().toString(), TaskDef.PAGAMENTO_ANEXAR_DOCUMENTOS_LIQUIDACAO));
		try {
			// The same invoice number again, for the same order and supplier, is refused whatever
			// the quantities are.
			receive(order, "NF" + tag, "1", "0");
			fail();
		} catch (NotUniqueInvoiceNumberBySupplierException e) {
		}

		NotaFiscalFilter filter = new NotaFiscalFilter();
		filter.setNotafiscal("NF" + tag);
		assertEquals(1, manager.findInvoiceByFilter(filter).size());
		// Adding the order number and the SIFARE destination leaves this consumption invoice out.
		filter.setEmpenho(order.getNumber());
		filter.setDestino(SistemaClienteEnum.SIFARE);
		assertEquals(0, manager.findInvoiceByFilter(filter).size());
		assertEquals(1, manager.buscarNotasFiscaisNaoEstornadasDoEmpenho(order).size());
		// The reversal search finds the invoice by its order number and PREGAO, with every role
		// permitted.
		EstornarRecebimentoFilter toReverse = new EstornarRecebimentoFilter();
		toReverse.setNumeroEmpenho(order.getNumber());
		toReverse.setModalidadeLicitacao(TenderProcessType.PREGAO);
		toReverse.setPermissaoTodasRoles();
		assertEquals(1, manager.findInvoiceByFilter(toReverse).size());
		// These reports, and the reversal report below, are checked only for their PDF header.
		assertTrue(get("/invoiceitemsreport/" + invoice.getId(), USER, PASSWORD).body.startsWith("%PDF"));
		assertTrue(get("/report/" + invoice.getId(), USER, PASSWORD).body.startsWith("%PDF"));

		// Reloaded so the items are read from the stored invoice.
		invoice = manager.findInvoiceById(invoice.getId());
		InvoiceItem first = invoice.getInvoiceItems().get(0);
		EstornarItemRecebimento parcial = new EstornarItemRecebimento();
		parcial.addInvoiceItem(first);
		// One unit of the first item, which was received as 3, is reversed, and this adds one
		// reversal record for the order.
		parcial.setQuantidadeEstornar(BigDecimal.ONE);
		manager.estornarRecebimentoParcial(invoice, Collections.singletonList(parcial));
		assertEquals(1, manager.findEstornosInvoiceByNoteOrder(order).size());
		assertTrue(get("/receiving/reportestorno/" + manager.findEstornosInvoiceByNoteOrder(order).get(0).getId(), USER, PASSWORD).body
				.startsWith("%PDF"));

		// A total reversal cancels the invoice and leaves the order with no unreversed invoice,
		// and a second total reversal is refused.
		manager.estornarRecebimentoTotal(manager.findInvoiceById(invoice.getId()));
		assertEquals(InvoiceStatus.CANCELADO, manager.findInvoiceById(invoice.getId()).getStatus());
		assertEquals(0, manager.buscarNotasFiscaisNaoEstornadasDoEmpenho(order).size());
		try {
			manager.estornarRecebimentoTotal(manager.findInvoiceById(invoice.getId()));
			fail();
		} catch (EJBException e) {
			// The exception wrapped in the EJBException carries the manager's message.
			assertEquals("status invalido", e.getCausedByException().getMessage());
		}
	}

	@Test
	public void theYearFilterFindsAnInvoiceUnderTheYearOfItsDate() throws Exception {
		String tag = tag();
		Invoice invoice = manager.findInvoiceById(receive(order(tag, SistemaClienteEnum.CONSUMO), "NF" + tag, "1", "1").getId());
		int year = Calendar.getInstance().get(Calendar.YEAR);
		((InvoiceBean) invoice).setInvoiceDate(new GregorianCalendar(year - 1, Calendar.DECEMBER, 31, 10, 0).getTime());
		manager.atualizarStatus(invoice);
		NotaFiscalFilter filter = new NotaFiscalFilter();
		filter.setNotafiscal("NF" + tag);
		// With no year set, the filter does not reach last year's date even though the number
		// matches. Setting the year to last year then finds the invoice.
		assertEquals(0, manager.findInvoiceByFilter(filter).size());
		filter.setAno(String.valueOf(year - 1));
		assertEquals(1, manager.findInvoiceByFilter(filter).size());
	}

	@Test
	public void approvedSamplesGiveTheReceiptTermAndReachSifare() throws Exception {
		String tag = tag();
		Invoice invoice = receive(order(tag, SistemaClienteEnum.SIFARE), "NF" + tag, "3", "2");
		// A SIFARE order is received as ENTREGUE, waiting for its samples, rather than RECEBIDO.
		assertEquals(InvoiceStatus.ENTREGUE, invoice.getStatus());
		Approval approval = manager.createApproval(manager.findInvoiceById(invoice.getId()));
		manager.sampleReceive(approval);
		// The current approval is read back from the invoice after sampleReceive, then loaded
		// again by id before it is judged.
		approval = manager.findInvoiceById(invoice.getId()).getLaudoVigente();
		// The second item is reproved with no reason, so judge must refuse the approval.
		approval = judge(manager.findApprovalById(approval.getId()), ApprovalItemStatus.APPROVED, ApprovalItemStatus.REPROVED, null);
		try {
			manager.judge(approval);
			fail();
		} catch (NotSpecifiedReproveReasonException e) {
		}
		// The same approval gets one more note per item, this time with both approved, so the last
		// notes hold no reproval.
		manager.judge(judge(approval, ApprovalItemStatus.APPROVED, ApprovalItemStatus.APPROVED, null));
		// revise, approve, sign and receberAmostrasMaterial follow in this order, each on a
		// freshly loaded approval, after which the invoice stands at AMOSTRA_ANALISADA.
		manager.revise(manager.findApprovalById(approval.getId()));
		manager.approve(manager.findApprovalById(approval.getId()));
		manager.sign(manager.findApprovalById(approval.getId()));
		manager.receberAmostrasMaterial(manager.findApprovalById(approval.getId()));
		assertEquals(InvoiceStatus.AMOSTRA_ANALISADA, manager.findInvoiceById(invoice.getId()).getStatus());

		// The receipt term brings the invoice to RECEBIDO with a payment and forwards an
		// acquisition to SIFARE.
		manager.emitirTermoRecebimento(manager.findApprovalById(approval.getId()));
		Invoice received = manager.findInvoiceById(invoice.getId());
		assertEquals(InvoiceStatus.RECEBIDO, received.getStatus());
		assertNotNull(received.getPagamento());
		Aquisicao forwarded = null;
		// Picks out the acquisition forwarded for this invoice number from the list of forwarded
		// acquisitions. If several match, the last one wins.
		for (Aquisicao aquisicao : SifareIntegrationServiceBean.getAquisicoesEncaminhadas()) {
			if (("NF" + tag).equals(aquisicao.getInvoiceNumber())) {
				forwarded = aquisicao;
			}
		}
		assertNotNull(forwarded);
		assertEquals(2, forwarded.getItensAquisicao().size());
		// 3 × 10 + 2 × 10 = 50. compareTo ignores scale, whereas equals on BigDecimal would also
		// compare it.
		assertEquals(0, new BigDecimal("50").compareTo(forwarded.getTotalInvoiceValue()));
	}

	@Test
	public void aReprovedSampleIsReturnedAndSentBackToAnalysis() throws Exception {
		String tag = tag();
		Invoice invoice = receive(order(tag, SistemaClienteEnum.SIFARE), "NF" + tag, "1", "1");
		Approval approval = manager.createApproval(manager.findInvoiceById(invoice.getId()));
		manager.sampleReceive(approval);
		approval = manager.findApprovalById(manager.findInvoiceById(invoice.getId()).getLaudoVigente().getId());
		// The second item, reproved with a reason, makes the analysis fail.
		manager.judge(judge(approval, ApprovalItemStatus.APPROVED, ApprovalItemStatus.REPROVED, "Amostra fora da especificação"));
		manager.revise(manager.findApprovalById(approval.getId()));
		manager.approve(manager.findApprovalById(approval.getId()));
		manager.sign(manager.findApprovalById(approval.getId()));
		manager.receberAmostrasMaterial(manager.findApprovalById(approval.getId()));
		assertEquals(InvoiceStatus.AMOSTRA_NAO_HOMOLOGADA, manager.findInvoiceById(invoice.getId()).getStatus());
		assertEquals(1, manager.buscarItensReprovadosInvoiceResolvendoLazy(manager.findInvoiceById(invoice.getId())).size());

		ReprovacaoRecebimento reprovacao = manager.findApprovalById(approval.getId()).getReprovacaoRecebimento();
		// The reproval goes through the report, the return of the material and the resending,
		// reloaded by id for each call. The invoice stands at AGUARDANDO_DEVOLUCAO after the
		// report and at ENTREGUE after the resending.
		manager.informarLaudoReprovacao(manager.buscarReprovacaoRecebimentoPorId(reprovacao.getId()));
		assertEquals(InvoiceStatus.AGUARDANDO_DEVOLUCAO, manager.findInvoiceById(invoice.getId()).getStatus());
		manager.informarDevolucaoMaterial(manager.buscarReprovacaoRecebimentoPorId(reprovacao.getId()));
		manager.reencaminharMaterialParaAnalise(manager.buscarReprovacaoRecebimentoPorId(reprovacao.getId()));
		assertEquals(InvoiceStatus.ENTREGUE, manager.findInvoiceById(invoice.getId()).getStatus());
		Approval second = manager.createApproval(manager.findInvoiceById(invoice.getId()));
		// The new approval covers only the one reproved item, not both.
		assertEquals(1, second.getItems().size());
		// Cancelled there, the invoice leaves no sample confirmation open.
		manager.estornarRecebimentoTotal(manager.findInvoiceById(invoice.getId()));
		// The sample confirmation task is looked up by the invoice's id.
		assertNull(((TaskManager) lookup("TaskManagerBean/local")).findTask(invoice.getId().toString(), TaskDef.NF_CONFIRMAR_RECEBIMENTO_AMOSTRA));
	}

	@Test
	public void theNupHistoryShowsItsNoteOrdersReceiptsAndContracts() throws Exception {
		String tag = tag();
		NoteOrder order = order(tag, SistemaClienteEnum.CONSUMO);
		receive(order, "NF" + tag, "3", "2");
		Contrato contrato = ContratoManagerTest.novoContrato(session, TipoContrato.MATERIAL, "C" + tag);
		// Ties the contract to the order's tender, which is the NUP whose history the page shows.
		contrato.setNup(order.getTender());
		((ContratoManager) lookup("ContratoManagerBean/local")).incluirContrato(contrato, false);

		Navegador navegador = new Navegador(server.getHttpPort());
		// texto gives the text of the history page, which is then searched.
		navegador.abrir("tender/visualizarhistorico/" + order.getTender().getId());
		String texto = navegador.texto();
		// One line each for the order, the receipt and the contract, all named with the tag.
		assertTrue(texto, texto.contains("Empenho executado " + order.getNumber() + ", Aquisição " + tag));
		assertTrue(texto, texto.contains("Recebido NF: NF" + tag));
		assertTrue(texto, texto.contains("C" + tag + " Manutenção de viaturas Fornecedor C" + tag));
	}

	/** A confirmed order of the client system with two products: 10.00 and 10.00 each. */
	static NoteOrder order(String tag, SistemaClienteEnum sistema) throws Exception {
		NoteOrderManager noteOrderManager = lookup("NoteOrderManagerBean/local");
		// The client system decides the product kind, the object type and whether the products get
		// SIFARE distribution data.
		boolean sifare = sistema == SistemaClienteEnum.SIFARE;
		// Both items are for quantity 5 at a unit price of 10, which gives the 50 forwarded for 3
		// and 2 received, against a credit account given as 1000.
		NoteOrder order = noteOrder(tender(tag), supplier(tag), creditAccount(tag, "1000"), item(produto(tag + "a", sifare), "5", "10"),
				item(produto(tag + "b", sifare), "5", "10"));
		((NoteOrderBean) order).setSistemaCliente(sistema);
		order.setTipoObjetoAquisicaoEmpenhado(sifare ? TipoObjetoLicitacao.PRODUTO : TipoObjetoLicitacao.PRODUTO_CONSUMO_IMEDIATO);
		order.setSpec(noteOrderManager.instanceNoteOrderSpec(NoteOrderSpecType.COMMON));
		MarcaBean marca = new MarcaBean();
		marca.setDescricao("Marca " + tag);
		// One brand is merged once and set on every item of the order.
		marca = ((GenericDao) lookup("GenericDaoBean/local")).merge(marca);
		for (NoteOrderItem item : order.getNoteOrderItems()) {
			item.setMarca(marca);
		}
		// Saved as a standalone order, then reloaded by id with its invoice data resolved, and
		// that reloaded order is what callers get.
		order.setNumber(number("NE", tag));
		return noteOrderManager.buscarEmpenhoResolvendoLazyNotaFiscal(noteOrderManager.salvarEmpenhoAvulso(order).getId());
	}

	/** A product of the catalog; for SIFARE a stock product, with its distribution data (SIFARE code). */
	private static ProdutoBean produto(String tag, boolean sifare) throws Exception {
		// For SIFARE, a distribution record with code S plus the tag and an empty size is
		// attached, and the merged product is returned. Other products are returned as the fixture
		// made them.
		ProdutoBean produto = NoteOrderFixture.produto(tag, !sifare);
		if (sifare) {
			ProdutoDistribuicaoBean distribuicao = new ProdutoDistribuicaoBean();
			distribuicao.setProduto(produto);
			distribuicao.setCodigoSifare("S" + tag);
			distribuicao.setTamanho("");
			produto.setProdutoDistribuicao(distribuicao);
			produto = ((GenericDao) lookup("GenericDaoBean/local")).merge(produto);
		}
		return produto;
	}

	/** Receives the given quantities of the order's items (in item order) under the invoice number. */
	static Invoice receive(NoteOrder order, String number, String... quantities) throws Exception {
		InvoiceManager manager = lookup("InvoiceManagerBean/local");
		Invoice invoice = manager.createInvoice();
		((InvoiceBean) invoice).setNumber(number);
		((InvoiceBean) invoice).setInvoiceDate(new Date());
		((InvoiceBean) invoice).setNoteOrder(order);
		List<ItemRecebimentoWrapper> wrappers = new ArrayList<ItemRecebimentoWrapper>();
		// Quantities map onto the order's items by position, so more quantities than items fails
		// with IndexOutOfBoundsException.
		for (int i = 0; i < quantities.length; i++) {
			NoteOrderItem noteOrderItem = order.getNoteOrderItems().get(i);
			InvoiceItem item = manager.createInvoiceItem(noteOrderItem);
			((InvoiceItemBean) item).setQuantity(new Quantity(Unit.UN, new BigDecimal(quantities[i])));
			wrappers.add(new ItemRecebimentoWrapper(item));
		}
		// start receives the invoice dated now and returns it with its new status.
		return manager.start(invoice, wrappers, new Date());
	}

	/** Gives the approval's two items a new note each with the given verdicts (the second with reason). */
	private Approval judge(Approval approval, ApprovalItemStatus first, ApprovalItemStatus second, String reason) {
		// Adds a fresh note to every item, so the verdicts set below go on the new last notes.
		manager.adicionarNovoParecerEmCadaItem(approval);
		List<ApprovalItem> items = approval.getItems();
		items.get(0).getLastNote().setStatus(first);
		// No samples are destroyed for the first item and one is destroyed for the second.
		items.get(0).setDestroyedSamples(0);
		// With a single item, the second verdict and the reason are ignored.
		if (items.size() > 1) {
			items.get(1).getLastNote().setStatus(second);
			items.get(1).getLastNote().setNote(reason);
			items.get(1).setDestroyedSamples(1);
		}
		return approval;
	}
}
