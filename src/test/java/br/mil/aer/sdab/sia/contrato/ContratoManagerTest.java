/*
 * Logs in as the test user and drives contracts through the contract, task, guarantee and
 * pending-action beans, checking which tasks each step opens or closes. The main test registers a
 * contract and walks it through each step: fiscal, guarantee, formalisation, publication,
 * accounting, supplier formalisation and service order. It ends with search, spreadsheet,
 * finalisation, history and the web pages. The other tests check that the guarantee can come
 * before the fiscal, and that cancelling leaves no pending task. The contract is reloaded from the
 * manager between steps, numbers come from the clock, and login and novoContrato are static so
 * other tests reuse them.
 */
package br.mil.aer.sdab.sia.contrato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancadaManager;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.ModalidadeGarantiaLancadaEnum;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.TipoGarantiaLancadaEnum;
import br.mil.aer.sdab.sia.contrato.pendencia.ejb.ContabilizacaoContratoBean;
import br.mil.aer.sdab.sia.contrato.pendencia.ejb.PublicacaoDiarioOficialBean;
import br.mil.aer.sdab.sia.exceptions.DataVigenciaMenorQueUltimaEtapaMaisFolgaException;
import br.mil.aer.sdab.sia.exceptions.NumeroContratoJahExistenteException;
import br.mil.aer.sdab.sia.pendencia.ContabilizacaoContratoManager;
import br.mil.aer.sdab.sia.pendencia.PublicacaoDiarioOficialManager;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture;
import br.mil.aer.sdab.sia.supplier.ejb.SupplierLegalEntityBean;
import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.task.TaskStatus;
import br.mil.aer.sdab.sia.tender.ejb.TenderBean;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.naming.Context;

import org.apache.poi.ss.usermodel.Workbook;
import org.junit.Before;
import org.junit.Test;

/**
 * The contracts through their EJBs, as the user teste: register with stages and guarantee, the
 * pending-action workflow, the pendencia managers, search, spreadsheet, cancel; the history and
 * PDF pages of a registered contract.
 */
public class ContratoManagerTest extends SiaTestCase {

	private Context ctx;

	private ContratoManager contratoManager;

	private TaskManager taskManager;

	@Before
	public void entrar() throws Exception {
		// Runs before each test, so every test works with a context and beans of the logged-in
		// user.
		ctx = login();
		contratoManager = (ContratoManager) ctx.lookup("ContratoManagerBean/local");
		taskManager = (TaskManager) ctx.lookup("TaskManagerBean/local");
	}

	/** A context of the user teste (its UserBean is made at its first page). */
	public static Context login() throws Exception {
		get("/", USER, PASSWORD);
		return login(USER, PASSWORD);
	}

	/** A new contract of a new NUP and supplier, with two stages and a contract guarantee. */
	public static Contrato novoContrato(Context ctx, TipoContrato tipo, String numero) throws Exception {
		ContratoManager manager = (ContratoManager) ctx.lookup("ContratoManagerBean/local");
		// The tender, supplier, credit account, products and note order number all derive from
		// numero, so each contract has its own.
		TenderBean nup = NoteOrderFixture.tender(numero);
		SupplierLegalEntityBean fornecedor = NoteOrderFixture.supplier(numero);
		// Two items, 2 × 10.00 and 1 × 30.00, make a note order of 50.00 against a credit of
		// 1000.00.
		NoteOrder empenho = NoteOrderFixture.noteOrder(nup, fornecedor, NoteOrderFixture.creditAccount(numero, "1000.00"),
				NoteOrderFixture.item(NoteOrderFixture.produto(numero + "a", false), "2", "10.00"),
				NoteOrderFixture.item(NoteOrderFixture.produto(numero + "b", false), "1", "30.00"));
		empenho.setNumber(NoteOrderFixture.number("NE", numero));
		// The note order is saved, and the saved instance is the one attached to the contract.
		empenho = ((NoteOrderManager) ctx.lookup("NoteOrderManagerBean/local")).createNoteOrder(empenho);
		Contrato contrato = manager.criarContrato(tipo);
		contrato.setNumeroContrato(numero);
		contrato.setNup(nup);
		contrato.setFornecedor(fornecedor);
		contrato.adicionarEmpenho(empenho);
		contrato.setObjetoResumido("Manutenção de viaturas");
		contrato.setDataInicioVigencia(new Date());
		// 200 days of validity leave 110 days after the last stage at day 90, more than the 30-day
		// margin checked below.
		contrato.setPrazoVigencia(200);
		// Two stages at days 30 and 90, with values 40 and 60.
		contrato.adicionarEtapa(30, new BigDecimal("40"), "Primeira entrega");
		contrato.adicionarEtapa(90, new BigDecimal("60"), "Segunda entrega");
		contrato.setGarantiaContratual(manager.criaGarantiaContratual(contrato, new Date(), new BigDecimal("5")));
		return contrato;
	}

	private static String numero() {
		// The remainder of the nanosecond clock by 10^8 gives up to eight digits; 123456789012
		// becomes 56789012.
		return String.valueOf(System.nanoTime() % 100000000L);
	}

	private Task tarefa(Contrato c, TaskDef def) {
		// Tasks are keyed by the contract id as text together with the task kind; a null result
		// means no such task, which the assertNull checks rely on.
		return taskManager.findTask(c.getId().toString(), def);
	}

	@Test
	public void cadastraEPercorreAsPendenciasAteAOrdemDeServico() throws Exception {
		String numero = numero();
		Contrato contrato = contratoManager.incluirContrato(novoContrato(ctx, TipoContrato.MATERIAL, numero), true);
		assertEquals(StatusContrato.CRIADO, contrato.getStatus());
		// A new contract opens pending tasks to inform the fiscal and to register the guarantee.
		assertEquals(TaskStatus.PENDDING, tarefa(contrato, TaskDef.INFORMAR_FISCAL).getStatus());
		assertNotNull(tarefa(contrato, TaskDef.LANCAR_GARANTIA));
		try {
			// A fresh contract built under another number is given the first contract's number, so
			// the duplicate number alone must make it fail.
			Contrato repetido = novoContrato(ctx, TipoContrato.MATERIAL, numero());
			repetido.setNumeroContrato(numero);
			contratoManager.incluirContrato(repetido, false);
			fail("número repetido");
		} catch (NumeroContratoJahExistenteException e) {
		}
		Contrato curto = novoContrato(ctx, TipoContrato.MATERIAL, numero());
		// 100 days against a longest stage of 90 leaves only 10, short of the 30-day margin.
		curto.setPrazoVigencia(100);
		// Added after the 90-day etapa, so the last in the list is not the longest.
		curto.adicionarEtapa(10, BigDecimal.ZERO, "Entrega antecipada");
		try {
			contratoManager.incluirContrato(curto, false);
			fail("vigência sem a folga de 30 dias");
		} catch (DataVigenciaMenorQueUltimaEtapaMaisFolgaException e) {
		}

		// Reloaded before each change so the manager receives the contract's current state with
		// its lazy parts resolved.
		contrato = contratoManager.buscaContratoResolvendoLazy(contrato.getId());
		contrato.setNomeFiscal("Fiscal Teste");
		contrato.setSaramFiscal("1234567");
		contratoManager.informarFiscal(contrato);
		// Informing the fiscal closes that pending action, but formalisation is opened only once
		// the guarantee is registered too.
		assertTrue(!contratoManager.contratoPossuiAcaoPendenteInformarFiscal(contrato));
		assertNull("a formalização espera a garantia", tarefa(contrato, TaskDef.FORMALIZAR_CONTRATO));

		// Loads the contract as lancarGarantias needs it; values()[0] takes the first guarantee
		// type and the first modality.
		contrato = contratoManager.buscarContratoParaLancarGarantias(contrato.getId());
		((GarantiaLancadaManager) ctx.lookup("GarantiaLancadaManagerBean/local")).lancarGarantias(contrato,
				contratoManager.criarGarantiaLancada(TipoGarantiaLancadaEnum.values()[0], new Date(), new BigDecimal("500.00"),
						ModalidadeGarantiaLancadaEnum.values()[0]), null, false);
		// With both the fiscal and the guarantee done, the formalisation task is now pending.
		assertEquals(TaskStatus.PENDDING, tarefa(contrato, TaskDef.FORMALIZAR_CONTRATO).getStatus());

		contrato = contratoManager.buscaContratoResolvendoLazy(contrato.getId());
		contrato.setDataFormalizacao(new Date());
		contratoManager.formalizarContrato(contrato);
		contrato = contratoManager.buscaContratoResolvendoLazy(contrato.getId());
		// Formalisation moves the contract from CRIADO to EM_VIGOR.
		assertEquals(StatusContrato.EM_VIGOR, contrato.getStatus());

		// The publication and the accounting are created from the contract and saved through their
		// own managers; each save must leave the matching task among the finished ones as
		// EXECUTED.
		PublicacaoDiarioOficialBean publicacao = (PublicacaoDiarioOficialBean) contrato.criarPublicacaoDiarioOficial();
		publicacao.setDataPublicacao(new Date());
		publicacao.setNumeroDiario("DOU 123");
		((PublicacaoDiarioOficialManager) ctx.lookup("PublicacaoDiarioOficialManagerBean/local")).salvarPublicacao(publicacao);
		// Reloaded after the publication is saved and before the accounting is created.
		contrato = contratoManager.buscaContratoResolvendoLazy(contrato.getId());
		ContabilizacaoContratoBean contabilizacao = (ContabilizacaoContratoBean) contrato.criarContabilizacao();
		contabilizacao.setDataContabilizacao(new Date());
		contabilizacao.setNumeroNotaLiberacao("2024NL000123");
		((ContabilizacaoContratoManager) ctx.lookup("ContabilizacaoContratoManagerBean/local")).salvarContabilizacao(contabilizacao);
		assertEquals(TaskStatus.EXECUTED, taskManager.findFinishedTask(contrato.getId().toString(), TaskDef.INFORMAR_PUBLICACAO_DIARIO_OFICIAL).getStatus());
		assertEquals(TaskStatus.EXECUTED, taskManager.findFinishedTask(contrato.getId().toString(), TaskDef.INFORMAR_CONTABILIZACAO).getStatus());

		contrato = contratoManager.buscaContratoResolvendoLazy(contrato.getId());
		// Supplier formalisation comes before the service order, and each is recorded on a freshly
		// loaded contract.
		contratoManager.informarFormalizacaoFornecedor(contrato);
		contrato = contratoManager.buscaContratoResolvendoLazy(contrato.getId());
		contrato.setDataFornecimentoOrdemServico(new Date());
		contratoManager.fornecerOrdemServico(contrato);
		contrato = contratoManager.buscarContratoParaFinalizar(contrato.getId());
		// Nothing of the note order has been received, so contratoPodeSerFinalizado is false;
		// finalizarContrato below is still called and sets FINALIZADO.
		assertFalse("falta receber o empenhado", contratoManager.contratoPodeSerFinalizado(contrato));

		FiltroContrato filtro = new FiltroContrato();
		filtro.setNumeroContrato(numero);
		// Because the number is unique, the search must find exactly this contract.
		List<Contrato> achados = contratoManager.buscarTodosOsContratosComFiltro(filtro);
		assertEquals(1, achados.size());
		Workbook planilha = contratoManager.criarRelatorioContratoWrapper(filtro, new Date()).gerarXlsDeContrato();
		// A last row index above 0 means the sheet has rows beyond the first.
		assertTrue(planilha.getSheetAt(0).getLastRowNum() > 0);

		contratoManager.finalizarContrato(contrato);
		assertEquals(StatusContrato.FINALIZADO, contratoManager.buscaContratoResolvendoLazy(contrato.getId()).getStatus());
		// The walk above must leave at least eight history entries.
		assertTrue(contratoManager.gerarHistorico(contrato.getId()).size() >= 8);
		// Pages are fetched over HTTP as the same user, and the body serves as the failure
		// message.
		Response historico = get("/contrato/historico/visualizar/" + contrato.getId(), USER, PASSWORD);
		assertEquals(historico.body, 200, historico.status);
		assertTrue(historico.body, historico.body.contains("Fiscal") && historico.body.contains("teste"));
		Response fiscais = get("/fiscal/escolher", USER, PASSWORD);
		assertEquals(fiscais.body, 200, fiscais.status);
		for (String pdf : new String[] { "pendencia/relatorioOs", "contrato/emitirCronogramaFisicoFinanceiro",
				"contrato/relatorioOrdemServico", "contrato/emitirRelatorioAcompanhamento" }) {
			Response r = get("/" + pdf + "/" + contrato.getId(), USER, PASSWORD);
			// Each report must answer with a PDF, recognised by a body starting with %PDF.
			assertTrue(pdf + ": " + r.body, r.body.startsWith("%PDF"));
		}
	}

	@Test
	public void lancaAGarantiaAntesDeInformarOFiscal() throws Exception {
		Contrato contrato = contratoManager.incluirContrato(novoContrato(ctx, TipoContrato.MATERIAL, numero()), true);
		contrato = contratoManager.buscarContratoParaLancarGarantias(contrato.getId());
		((GarantiaLancadaManager) ctx.lookup("GarantiaLancadaManagerBean/local")).lancarGarantias(contrato,
				contratoManager.criarGarantiaLancada(TipoGarantiaLancadaEnum.values()[0], new Date(), new BigDecimal("500.00"),
						ModalidadeGarantiaLancadaEnum.values()[0]), null, false);
		// Here the guarantee comes first, so formalisation waits for the fiscal and appears once
		// the fiscal is informed.
		assertNull("a formalização espera o fiscal", tarefa(contrato, TaskDef.FORMALIZAR_CONTRATO));
		contrato = contratoManager.buscaContratoResolvendoLazy(contrato.getId());
		contrato.setNomeFiscal("Fiscal Teste");
		contrato.setSaramFiscal("1234567");
		contratoManager.informarFiscal(contrato);
		assertEquals(TaskStatus.PENDDING, tarefa(contrato, TaskDef.FORMALIZAR_CONTRATO).getStatus());
	}

	@Test
	public void cancelaOContratoEDescartaSuasPendencias() throws Exception {
		// A continuing-service contract is cancelled through its own manager, with a reason.
		Contrato contrato = contratoManager.incluirContrato(novoContrato(ctx, TipoContrato.SERVICO_CONTINUADO, numero()), true);
		CancelamentoContratoManager cancelamentos = (CancelamentoContratoManager) ctx.lookup("CancelamentoContratoManagerBean/local");
		CancelamantoContrato cancelamento = cancelamentos.criaInstanciaCancelamento(contratoManager.buscaContratoResolvendoLazy(contrato.getId()));
		cancelamento.setMotivoCancelamento("Desistência do fornecedor");
		cancelamentos.cancelarContrato(cancelamento);
		assertEquals(StatusContrato.CANCELADO, contratoManager.buscaContratoResolvendoLazy(contrato.getId()).getStatus());
		// After cancelling, no task keyed by the contract's id remains pending.
		assertTrue(taskManager.findPendingTaskByParam(contrato.getId().toString()).isEmpty());
	}
}
