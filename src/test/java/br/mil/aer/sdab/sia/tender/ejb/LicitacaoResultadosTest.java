/*
 * Takes a licitação to the winners step and checks what follows, through beans looked up by JNDI
 * name via TenderFixture and, for one price, a direct JDBC read. licitacaoInformandoVencedores
 * links one PAM to a new NUP and starts the licitação straight at the winners step.
 * registrarVencedor saves a winner with a new supplier for one item, and gerarAtas then makes that
 * item's ata. The tests check that a licitação finishes only once each of its items has a winner,
 * and the atas and history rows this leaves. They also check removing an unsaved winner in memory,
 * the persisted winning price, the quotation sheets, and legal reasons by modality.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import static org.junit.Assert.*;

import br.mil.aer.sdab.sia.ata.AtaManager;
import br.mil.aer.sdab.sia.ata.filtro.FiltroConsultaAtas;
import br.mil.aer.sdab.sia.ata.ejb.AtaBean;
import br.mil.aer.sdab.sia.ata.enums.TipoAta;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.dao.GenericDao;
import br.mil.aer.sdab.sia.dao.TenderProcessHistoryDao;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.server.SiaServer;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.supplier.SupplierLegalEntity;
import br.mil.aer.sdab.sia.supplier.SupplierManager;
import br.mil.aer.sdab.sia.supplier.ejb.SupplierRepresentativeLookupTest;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.tender.AssociacoesNupPamManager;
import br.mil.aer.sdab.sia.tender.ItemLicitacao;
import br.mil.aer.sdab.sia.tender.LegalReason;
import br.mil.aer.sdab.sia.tender.LegalReasonManager;
import br.mil.aer.sdab.sia.tender.LicitacaoManager;
import br.mil.aer.sdab.sia.tender.StatusLicitacao;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessHistory;
import br.mil.aer.sdab.sia.tender.TenderProcessManager;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.tender.VencedorLicitacao;
import br.mil.aer.sdab.sia.tender.enums.TipoLicitacao;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.naming.InitialContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A licitação's winners and the atas they generate, the winning supplier price, the legal reasons
 * and the licitação history rows its JPA listener writes, through the beans (the NUP rows show in LicitacaoScreensTest).
 */
public class LicitacaoResultadosTest extends SiaTestCase {

	private InitialContext context;
	private TenderFixture fixture;

	/**
	 * Each test gets a fresh signed-in context and fixture, and signOut closes the context even
	 * when the test fails.
	 */
	@Before
	public void signIn() throws Exception {
		context = login(USER, PASSWORD);
		fixture = new TenderFixture(context);
	}

	@After
	public void signOut() throws Exception {
		context.close();
	}

	/**
	 * Saves a new supplier on each call; its contact name is built from its document number.
	 */
	private SupplierLegalEntity fornecedor() throws Exception {
		SupplierManager manager = fixture.lookup("SupplierManagerBean/local");
		SupplierLegalEntity supplier = manager.createSupplierLegalEntity();
		supplier.setDocumentNumber(SupplierRepresentativeLookupTest.document(14));
		supplier.getContact().setName("Fornecedor " + supplier.getDocumentNumber());
		supplier.setFantasyName("Fantasia");
		manager.saveSupplier(supplier);
		return supplier;
	}

	/** A licitação of a NUP holding one PAM with two items, waiting for its winners. */
	private TenderProcess licitacaoInformandoVencedores(Tender nup, PurchaseRequest pam) throws Exception {
		TenderManager tenderManager = fixture.lookup("TenderManagerBean/local");
		LicitacaoManager licitacaoManager = fixture.lookup("LicitacaoManagerBean/local");
		((AssociacoesNupPamManager) fixture.lookup("AssociacoesNupPamManagerBean/local")).associarPamAoNup(tenderManager.findTenderById(nup.getId()), pam);
		// The items come from the NUP, which at this point holds only this PAM.
		TenderProcess licitacao = licitacaoManager.criarBeanLicitacaoComItens(tenderManager.findTenderById(nup.getId()));
		licitacao.setNumber(System.nanoTime() % 100000 + "/2026");
		licitacao.setModalidadeLicitacao(TenderProcessType.PREGAO);
		licitacao.setTipoLicitacao(TipoLicitacao.MENOR_PRECO);
		licitacao.setTipoAtaParaSerGerada(TipoAta.SIMPLIFICADA);
		// Starting at LICITACAO_INFORMAR_VENCEDORES skips the earlier steps. The licitação is then
		// read back, loaded for entering winners, by the id the NUP now points to.
		licitacaoManager.iniciarProcessoLicitatorio(licitacao, TaskDef.LICITACAO_INFORMAR_VENCEDORES);
		return licitacaoManager.buscarLicitacaoParaInformarVencedores(tenderManager.findTenderById(nup.getId()).getProcess().getId());
	}

	/**
	 * Each winner gets a new supplier, the given ata number, a validity period that starts and
	 * ends now, and the single item passed in.
	 */
	private void registrarVencedor(TenderProcess licitacao, ItemLicitacao item, String numeroAta) throws Exception {
		VencedorLicitacaoBean vencedor = new VencedorLicitacaoBean();
		vencedor.setLicitacao(licitacao);
		vencedor.setFornecedor(fornecedor());
		vencedor.setNumeroAta(numeroAta);
		vencedor.setDataVigenciaInicioAta(new Date());
		vencedor.setDataVigenciaFimAta(new Date());
		vencedor.adicionarItemLicitacao(item);
		((LicitacaoManager) fixture.lookup("LicitacaoManagerBean/local")).salvarVencedorLicitacao(vencedor);
	}

	@Test
	public void registraVencedoresGeraAtasEFinalizaQuandoTodosItensTemVencedor() throws Exception {
		LicitacaoManager licitacaoManager = fixture.lookup("LicitacaoManagerBean/local");
		TaskManager tasks = fixture.lookup("TaskManagerBean/local");
		TenderProcess parcial = licitacaoInformandoVencedores(fixture.nup("Licitação com um vencedor"), fixture.pamAprovado(fixture.objeto("Fio"), fixture.objeto("Fusível")));
		// Here only the first of two items gets a winner. After its ata is generated, the
		// licitação stays INFORMANDO_VENCEDORES and its winners task stays pending.
		registrarVencedor(parcial, parcial.getItens().get(0), "A-1");
		// gerarAtas receives the items and a freshly loaded licitação, which carries the winner
		// just saved.
		licitacaoManager.gerarAtas(Arrays.asList(parcial.getItens().get(0)), licitacaoManager.buscarLicitacaoParaInformarVencedores(parcial.getId()));
		assertEquals(StatusLicitacao.INFORMANDO_VENCEDORES, licitacaoManager.buscarLicitacaoComumComIdResolvendoLazy(parcial.getId()).getStatus());
		assertFalse(tasks.findPendingTask(parcial.getId().toString(), TaskDef.LICITACAO_INFORMAR_VENCEDORES).isEmpty());

		Tender nup = fixture.nup("Licitação com vencedores");
		TenderProcess licitacao = licitacaoInformandoVencedores(nup, fixture.pamAprovado(fixture.objeto("Fio"), fixture.objeto("Fusível")));
		Long id = licitacao.getId();
		// Each winner entered has the atas of its items generated: the one entered before gets no other.
		for (int i = 0; i < 2; i++) {
			// Once the second item's winner is entered, every item has one, so the licitação turns
			// FINALIZADA and its winners task closes.
			registrarVencedor(licitacao, licitacao.getItens().get(i), "A-" + (i + 2));
			licitacaoManager.gerarAtas(Arrays.asList(licitacao.getItens().get(i)), licitacaoManager.buscarLicitacaoParaInformarVencedores(id));
		}
		assertEquals(StatusLicitacao.FINALIZADA, licitacaoManager.buscarLicitacaoComumComIdResolvendoLazy(id).getStatus());
		assertTrue(tasks.findPendingTask(id.toString(), TaskDef.LICITACAO_INFORMAR_VENCEDORES).isEmpty());

		FiltroConsultaAtas filtro = new FiltroConsultaAtas();
		filtro.setNup(nup);
		List<String> atas = new ArrayList<String>();
		// Filtering by this NUP leaves out A-1, which belongs to the first licitação's NUP, so
		// exactly A-2 and A-3 are expected.
		for (AtaBean ata : ((AtaManager) fixture.lookup("AtaManagerBean/local")).buscarAtasComOFiltro(filtro)) {
			atas.add(ata.getNumeroAta());
		}
		assertEquals(2, atas.size());
		assertTrue(atas.toString(), atas.contains("A-2") && atas.contains("A-3"));

		List<String> situacoes = new ArrayList<String>();
		// Every history row must bear the signed-in user, and the statuses must include both the
		// winners step and the finish.
		for (TenderProcessHistory linha : ((TenderProcessHistoryDao) fixture.lookup("TenderProcessHistoryDaoBean/local"))
				.findHistoryByTenderProcess(licitacaoManager.buscarLicitacaoComumComIdResolvendoLazy(id))) {
			situacoes.add(String.valueOf(linha.getStatus()));
			assertEquals(USER, linha.getUsername());
		}
		assertTrue(situacoes.toString(), situacoes.contains("INFORMANDO_VENCEDORES") && situacoes.contains("FINALIZADA"));
	}

	@Test
	public void umVencedorAindaNaoGravadoSaiDaLicitacaoSemLevarOutro() {
		// Runs in memory with no bean call: removing the second winner must leave exactly the
		// first one, checked by identity.
		TenderProcessBean licitacao = new TenderProcessBean();
		licitacao.setVencedoresLicitacao(new ArrayList<VencedorLicitacao>());
		VencedorLicitacaoBean primeiro = new VencedorLicitacaoBean();
		VencedorLicitacaoBean segundo = new VencedorLicitacaoBean();
		licitacao.adicionarVencedorLicitacao(primeiro);
		licitacao.adicionarVencedorLicitacao(segundo);
		segundo.sairDaLicitacao();
		assertEquals(1, licitacao.getVencedoresLicitacao().size());
		assertSame(primeiro, licitacao.getVencedoresLicitacao().get(0));
	}

	@Test
	public void gravaOPrecoVencedor() throws Exception {
		PurchaseRequest pam = fixture.pamAprovado(fixture.objeto("Disjuntor"));
		TenderProcessManager manager = fixture.lookup("TenderProcessManagerBean/local");

		// Two supplier prices are added, 3.10 and 2.90, and the best one is expected to be 2.90.
		ProcessPriceBean preco = new ProcessPriceBean(pam.getPurchaseRequestItems().get(0));
		preco.addSupplierPrice(fornecedor(), new Money(new BigDecimal("3.10")));
		preco.addSupplierPrice(fornecedor(), new Money(new BigDecimal("2.90")));
		// merge returns the saved copy with its id, so preco is replaced by that copy before it is
		// used.
		preco = ((GenericDao) fixture.lookup("GenericDaoBean/local")).merge(preco);
		manager.setWinnerSupplierPrice(preco, preco.getBestSupplierPrice());

		// The winning price is read straight from the database by joining the process price row to
		// the supplier price its winner column refers to.
		try (Connection conexao = DriverManager.getConnection("jdbc:postgresql://localhost:5432/" + SiaServer.DATABASE, "postgres", "");
				ResultSet linha = conexao.createStatement().executeQuery("SELECT s.price_amount FROM processpricebean p "
						+ "JOIN supplierpricebean s ON s.id = p.winnersupplierprice_id WHERE p.id = " + preco.getId())) {
			assertTrue(linha.next());
			// compareTo ignores scale, so 2.90 equals a stored 2.9 or 2.9000, where
			// BigDecimal.equals would not.
			assertEquals(0, new BigDecimal("2.90").compareTo(linha.getBigDecimal(1)));
		}
	}

	@Test
	public void geraAsFichasDeCotacaoDeUmaLicitacaoComPams() throws Exception {
		TenderProcess licitacao = licitacaoInformandoVencedores(fixture.nup("Fichas de cotação"), fixture.pamAprovado(fixture.objeto("Cabo")));
		TenderProcessManager manager = fixture.lookup("TenderProcessManagerBean/local");
		// A licitação keeps no list of suppliers to quote, so there is no sheet to make.
		assertTrue(manager.gerarFichasCotacao(licitacao).isEmpty());
	}

	@Test
	public void guardaEListaMotivosLegaisPorModalidade() throws Exception {
		LegalReasonManager manager = fixture.lookup("LegalReasonManagerBean/local");
		LegalReason motivo = manager.createLegalReason();
		motivo.setReason("Art. 24");
		motivo.setParagraph("II");
		motivo.setDescription("Dispensa por valor " + System.nanoTime());
		motivo.setType(TenderProcessType.NO_CONCURRENCY);
		// The description carries a nanoTime value, so each run saves a reason of its own.
		Long id = manager.saveLegalEntity(motivo).getId();
		assertEquals("II", manager.findLegalReasonById(id).getParagraph());
		boolean listado = false;
		for (LegalReason r : manager.findLegalReasons(TenderProcessType.NO_CONCURRENCY)) {
			// Accumulates over the whole list whether the saved id appears anywhere in it.
			listado |= r.getId().equals(id);
		}
		assertTrue(listado);
		// Under another modality, the saved reason must not appear.
		for (LegalReason r : manager.findLegalReasons(TenderProcessType.NON_EXIGIBILITY)) {
			assertFalse(r.getId().equals(id));
		}
	}
}
