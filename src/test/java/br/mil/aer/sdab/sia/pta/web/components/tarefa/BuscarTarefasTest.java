/*
 * Creates goals, budget plans and tasks through their managers on the annual plan now in planning,
 * then searches them on the pta/buscarTarefas page with Navegador. Saved plans and goals are found
 * again by their tagged descriptions, because the save calls return nothing used here. The tasks
 * join goal i to plan i, so choosing goal 1 and plan 1 in the pickers must leave only task 1.
 * Picking that task returns it to the page.
 */
package br.mil.aer.sdab.sia.pta.web.components.tarefa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.contrato.ContratoManagerTest;
import br.mil.aer.sdab.sia.dao.GenericDao;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture;
import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.ejb.PlanoTrabalhoAnualManager;
import br.mil.aer.sdab.sia.planotrabalhoanual.meta.MetaManager;
import br.mil.aer.sdab.sia.planotrabalhoanual.tarefa.FiltroGerenciarTarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.tarefa.TarefaManager;
import br.mil.aer.sdab.sia.pta.ejb.AcaoOrcamentariaBean;
import br.mil.aer.sdab.sia.pta.ejb.PlanoOrcamentarioBean;
import br.mil.aer.sdab.sia.pta.planoorcamentario.PlanoOrcamentarioManager;
import br.mil.aer.sdab.sia.server.Navegador;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.naming.Context;

import org.junit.Test;

/**
 * Goals, budget plans and tasks of the plan being planned, made through their managers, then found
 * on the page pta/buscarTarefas: the plan chosen in its form, the goal and the budget plan chosen
 * in their pickers (pta/selecionarMeta, pta/selecionarPlanoOrcamentario) narrow the tasks, and the
 * task chosen is handed back.
 */
public class BuscarTarefasTest extends SiaTestCase {

	@Test
	public void criaMetasPlanosETarefasEEscolhePelosSeletores() throws Exception {
		Context ctx = ContratoManagerTest.login();
		PlanoTrabalhoAnualManager ptas = (PlanoTrabalhoAnualManager) ctx.lookup("PlanoTrabalhoAnualManagerBean/local");
		MetaManager metas = (MetaManager) ctx.lookup("MetaManagerBean/local");
		TarefaManager tarefas = (TarefaManager) ctx.lookup("TarefaManagerBean/local");
		PlanoOrcamentarioManager planos = (PlanoOrcamentarioManager) ctx.lookup("PlanoOrcamentarioManagerBean/local");
		User usuario = ((UserService) ctx.lookup("siauser/UserServiceBean/remote")).findAuthUser();
		PlanoTrabalhoAnual pta = ptas.buscarPlanoTrabalhoAnualEmPlanejamento();
		String tag = NoteOrderFixture.tag();

		// The budget action is merged, and the managed copy that merge returns is what both plans
		// reference.
		AcaoOrcamentariaBean acao = new AcaoOrcamentariaBean();
		acao.setCodigo("A" + tag);
		acao.setDescricao("Ação " + tag);
		acao = ((GenericDao) ctx.lookup("GenericDaoBean/local")).merge(acao);
		PlanoOrcamentario[] po = new PlanoOrcamentario[2];
		Meta[] meta = new Meta[2];
		// Two budget plans at 500.00 with their own credit accounts, and two goals due on 1 June
		// of the plan's year, told apart by index i.
		for (int i = 0; i < 2; i++) {
			PlanoOrcamentarioBean plano = new PlanoOrcamentarioBean();
			plano.setDescricao("PO " + tag + " " + i);
			plano.setDataCriacao(new Date());
			plano.setContaCredito(NoteOrderFixture.creditAccount(tag + i, "1000.00"));
			plano.setValorPrevisto(new BigDecimal("500.00"));
			plano.setAcaoOrcamentaria(acao);
			plano.setPlanoTrabalhoAnual(pta);
			planos.salvar(plano);
			meta[i] = metas.criarInstancia(usuario, pta);
			meta[i].setDescricao("Meta " + tag + " " + i);
			meta[i].setPrazo(new GregorianCalendar(pta.getAno(), Calendar.JUNE, 1).getTime());
			metas.salvar(meta[i]);
		}
		// A plan whose description matches no index leaves po[i] unchanged. If nothing matches,
		// po[i] stays null.
		List<PlanoOrcamentario> salvos = planos.buscarTodosComOPTAENaturezaDespesa(pta, null);
		for (PlanoOrcamentario plano : salvos) {
			for (int i = 0; i < 2; i++) {
				po[i] = plano.getDescricao().equals("PO " + tag + " " + i) ? plano : po[i];
			}
		}
		// The goals are matched the same way. A goal found here replaces the unsaved instance kept
		// in meta[i].
		for (Meta m : metas.buscarMetasComOFiltro(new br.mil.aer.sdab.sia.planotrabalhoanual.FiltroAcompanhamentoMetaPlanoTrabalhoAnual(pta))) {
			for (int i = 0; i < 2; i++) {
				meta[i] = m.getDescricao().equals("Meta " + tag + " " + i) ? m : meta[i];
			}
		}
		// Task i joins goal i and plan i, costs 120.00 and has priority i + 1. It takes the first
		// destination, or none when none exist.
		for (int i = 0; i < 2; i++) {
			Tarefa tarefa = tarefas.criarInstancia(usuario, pta);
			tarefa.setDescricao("Tarefa " + tag + " " + i);
			tarefa.setMeta(meta[i]);
			tarefa.setPlanoOrcamentario(po[i]);
			tarefa.setPossuiCusto(YesNo.YES);
			tarefa.setCustoPlanejado(new BigDecimal("120.00"));
			tarefa.setPrioridade(i + 1);
			tarefa.setDestinoTarefa(tarefas.buscarTodosOsDestinos().isEmpty() ? null : tarefas.buscarTodosOsDestinos().get(0));
			tarefas.salvar(tarefa);
		}
		// Filtering by goal 1 must give only task 1.
		FiltroGerenciarTarefa filtro = new FiltroGerenciarTarefa(pta, meta[1]);
		assertEquals(1, tarefas.buscarTarefasOrdenadasComOFiltro(filtro).size());

		Navegador navegador = new Navegador(server.getHttpPort());
		navegador.abrir("pta/buscarTarefas");
		// Searching the plan's year with task 0's description must show task 0 and not task 1.
		navegador.enviar("selecionarTarefaForm", "consultar", "planoTrabalhoAnual", String.valueOf(pta.getAno()), "descricao", "Tarefa " + tag + " 0");
		assertTrue(navegador.pagina, navegador.texto().contains("Tarefa " + tag + " 0") && !navegador.texto().contains("Tarefa " + tag + " 1"));
		// The goal picker opens with an empty description and lists goal 1. Its select link
		// carries the goal id.
		navegador.enviar("selecionarTarefaForm", "selecionarMeta", "planoTrabalhoAnual", String.valueOf(pta.getAno()), "descricao", "");
		assertTrue(navegador.pagina, navegador.texto().contains("Meta " + tag + " 1"));
		navegador.clicar("selecionar/" + meta[1].getId());
		// The budget plan picker works the same way for plan 1.
		navegador.enviar("selecionarTarefaForm", "selecionarPlanoOrcamentario", "planoTrabalhoAnual", String.valueOf(pta.getAno()), "descricao", "");
		assertTrue(navegador.pagina, navegador.texto().contains("PO " + tag + " 1"));
		navegador.clicar("selecionar/" + po[1].getId());
		// With goal 1 and plan 1 chosen and no description, only task 1 remains.
		navegador.enviar("selecionarTarefaForm", "consultar", "planoTrabalhoAnual", String.valueOf(pta.getAno()), "descricao", "");
		assertTrue(navegador.pagina, navegador.texto().contains("Tarefa " + tag + " 1"));
		assertFalse(navegador.pagina, navegador.texto().contains("Tarefa " + tag + " 0"));
		// Selecting the task shows "Tarefa escolhida" with the task's description and its plan in
		// parentheses.
		navegador.clicar(".selecionar/");
		assertTrue(navegador.pagina, navegador.texto().contains("Tarefa escolhida") && navegador.texto().contains("Tarefa " + tag + " 1 (PO " + tag + " 1)"));
	}
}
