/*
 * Walks a licitação forward from its NUP through the deployed beans, which TenderFixture looks up
 * by JNDI name. Each test signs in fresh beforehand and closes the context afterwards. The test
 * links two approved PAMs to a NUP, unlinks one, then builds and starts a licitação from the NUP.
 * It runs each step in turn, checking pending tasks, status, history rows and the search by number
 * along the way. pendente tells whether a task of a given TaskDef is pending for an id, since
 * tasks are keyed by the id as a string.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import static org.junit.Assert.*;

import br.mil.aer.sdab.sia.ata.enums.TipoAta;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.tender.AcaoExecutadaLicitacao;
import br.mil.aer.sdab.sia.tender.AssociacoesNupPamManager;
import br.mil.aer.sdab.sia.tender.FiltroConsultarLicitacao;
import br.mil.aer.sdab.sia.tender.HistoricoLicitacao;
import br.mil.aer.sdab.sia.tender.HistoricoLicitacaoManager;
import br.mil.aer.sdab.sia.tender.LicitacaoManager;
import br.mil.aer.sdab.sia.tender.StatusLicitacao;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.tender.enums.TipoLicitacao;

import java.util.List;

import javax.naming.InitialContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * PAM-NUP links and their pending tasks, a licitação created from the NUP, its steps with their
 * history rows and pending tasks, and the licitação search, through the beans at their JNDI names.
 */
public class LicitacaoManagerBeanTest extends SiaTestCase {

	private InitialContext context;
	private TenderFixture fixture;
	private TaskManager tasks;

	/**
	 * Each test gets its own signed-in context, which signOut closes even when the test fails.
	 */
	@Before
	public void signIn() throws Exception {
		context = login(USER, PASSWORD);
		fixture = new TenderFixture(context);
		tasks = fixture.lookup("TaskManagerBean/local");
	}

	@After
	public void signOut() throws Exception {
		context.close();
	}

	private boolean pendente(Object id, TaskDef def) {
		// Tasks carry the entity id as their param, so the id is turned into a string for the
		// lookup.
		return !tasks.findPendingTask(id.toString(), def).isEmpty();
	}

	@Test
	public void associaPamsCriaLicitacaoEPercorreSeusPassos() throws Exception {
		AssociacoesNupPamManager associacoes = fixture.lookup("AssociacoesNupPamManagerBean/local");
		TenderManager tenderManager = fixture.lookup("TenderManagerBean/local");
		LicitacaoManager licitacaoManager = fixture.lookup("LicitacaoManagerBean/local");
		Tender nup = fixture.nup("Licitação de teste");
		PurchaseRequest pam1 = fixture.pamAprovado(fixture.objeto("Parafuso"), fixture.objeto("Porca"));
		PurchaseRequest pam2 = fixture.pamAprovado(fixture.objeto("Arruela"));

		// The NUP is read again before each link, so each call works on its current stored state.
		associacoes.associarPamAoNup(tenderManager.findTenderById(nup.getId()), pam1);
		associacoes.associarPamAoNup(tenderManager.findTenderById(nup.getId()), pam2);
		assertEquals(2, associacoes.buscarPamsAssociadosAoNup(nup).size());
		assertEquals(PurchaseRequestStatus.ASSOCIATED, associacoes.buscarPamsAssociadosAoNup(nup).get(0).getStatus());
		// With PAMs linked and no licitação yet, the NUP has a pending create-licitação step.
		assertTrue(tenderManager.nupPossuiPendenciaCriarLicitacao(nup));

		// Setting pam2's NUP to null unlinks it: one PAM stays linked, and pam2 gets a pending
		// PURCHASEREQUEST_ASSOCIATE task again.
		associacoes.alterarNupAssociadoAPam(fixture.<br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager>lookup(
				"PurchaseRequisitionManagerBean/local").findPurchaseRequestResolvendoLazy(pam2.getId()), null);
		assertEquals(1, associacoes.buscarPamsAssociadosAoNup(nup).size());
		assertTrue(pendente(pam2.getId(), TaskDef.PURCHASEREQUEST_ASSOCIATE));

		TenderProcess licitacao = licitacaoManager.criarBeanLicitacaoComItens(tenderManager.findTenderById(nup.getId()));
		// The items come from the PAMs still linked, so the licitação gets pam1's two items and
		// none of pam2's.
		assertEquals(2, licitacao.getItens().size());
		// nanoTime mod 100000 gives a number from 0 to 99999, for example 4271, followed by a
		// fixed year suffix. This keeps runs from easily sharing the number the search below must
		// find once.
		String numero = System.nanoTime() % 100000 + "/2026";
		licitacao.setNumber(numero);
		licitacao.setModalidadeLicitacao(TenderProcessType.PREGAO);
		licitacao.setTipoLicitacao(TipoLicitacao.MENOR_PRECO);
		licitacao.setTipoAtaParaSerGerada(TipoAta.REGISTRO_PRECO);
		// The licitação starts at the material-specification review step. Starting it ends the
		// NUP's pending create step and makes this number and modality taken.
		licitacaoManager.iniciarProcessoLicitatorio(licitacao, TaskDef.LICITACAO_REVISAR_ESPECIFICACAO_MATERIAL);
		assertFalse(tenderManager.nupPossuiPendenciaCriarLicitacao(nup));
		assertTrue(licitacaoManager.existeLicitacaoComMesmoNumeroAndModalidade(numero, TenderProcessType.PREGAO));

		Long id = tenderManager.findTenderById(nup.getId()).getProcess().getId();
		assertTrue(pendente(id, TaskDef.LICITACAO_REVISAR_ESPECIFICACAO_MATERIAL));
		// Each step reloads the licitação by id with its lazy links resolved, so it acts on what
		// the previous step saved. Rejecting after a review puts the review task back, so the
		// review is done twice before the price analysis.
		licitacaoManager.revisarEspecificacaoMaterial(licitacaoManager.buscarLicitacaoComumComIdResolvendoLazy(id), "revisada");
		licitacaoManager.reprovarEspecificacaoMaterial(licitacaoManager.buscarLicitacaoComumComIdResolvendoLazy(id), "falta a cor");
		assertTrue(pendente(id, TaskDef.LICITACAO_REVISAR_ESPECIFICACAO_MATERIAL));
		licitacaoManager.revisarEspecificacaoMaterial(licitacaoManager.buscarLicitacaoComumComIdResolvendoLazy(id), "com a cor");
		licitacaoManager.finalizarAnalisePrecoReferencia(licitacaoManager.buscarLicitacaoComumComIdResolvendoLazy(id));
		licitacaoManager.enviarEdital(licitacaoManager.buscarLicitacaoComumComIdResolvendoLazy(id));
		licitacaoManager.informarRecebimentoProcessoCju(licitacaoManager.buscarLicitacaoComumComIdResolvendoLazy(id), "Despacho 12");
		licitacaoManager.agendarLicitacao(licitacaoManager.buscarLicitacaoComumComIdResolvendoLazy(id), "20/12/2026 10:00");
		licitacaoManager.informarRealizacaoProcessoLicitatorio(licitacaoManager.buscarLicitacaoComumComIdResolvendoLazy(id), "realizada");
		TenderProcess realizada = licitacaoManager.buscarLicitacaoComumComIdResolvendoLazy(id);
		// Once the licitação is reported as held, it waits for winners, and a
		// LICITACAO_INFORMAR_VENCEDORES task is pending.
		assertEquals(StatusLicitacao.INFORMANDO_VENCEDORES, realizada.getStatus());
		assertTrue(pendente(id, TaskDef.LICITACAO_INFORMAR_VENCEDORES));

		List<HistoricoLicitacao> historico = ((HistoricoLicitacaoManager) fixture.lookup("HistoricoLicitacaoManagerBean/local"))
				.buscarHistoricoLicitacao(realizada);
		// History runs oldest first: the first row records the creation, and the last holds the
		// text given to the final step.
		assertEquals(AcaoExecutadaLicitacao.CRIADA, historico.get(0).getAcao());
		assertEquals("realizada", historico.get(historico.size() - 1).getDescricao());

		FiltroConsultarLicitacao filtro = licitacaoManager.criarFiltro();
		filtro.setNumero(numero);
		// Searching by the number alone must find only this licitação.
		List<TenderProcessBase> encontradas = licitacaoManager.buscarLicitacoesComFiltro(filtro);
		assertEquals(1, encontradas.size());
		assertEquals(id, encontradas.get(0).getId());
	}
}
