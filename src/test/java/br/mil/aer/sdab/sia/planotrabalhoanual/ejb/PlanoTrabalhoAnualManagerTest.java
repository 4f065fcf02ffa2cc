/*
 * Integration test of the annual work plan using the seed data and a logged-in context. It checks
 * that the seed has one plan in force and one in planning for the following year, with no executed
 * plan. It saves two goals in the plan being planned, then a goal and a cost-free task in the plan
 * in force. The goal filter must find exactly the two planned goals. After that, the task search
 * page and the PDF report are fetched over HTTP. Finally the report object built for the plan in
 * force must contain the goal and the task saved above. A nanoTime suffix keeps this run's
 * descriptions apart from other data in the same database.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.contrato.ContratoManagerTest;
import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.StatusPlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.FiltroAcompanhamentoMetaPlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.meta.MetaManager;
import br.mil.aer.sdab.sia.planotrabalhoanual.relatorios.FiltroEmissaoPTA;
import br.mil.aer.sdab.sia.planotrabalhoanual.relatorios.MetaVO;
import br.mil.aer.sdab.sia.planotrabalhoanual.relatorios.PlanoTrabalhoAnualVO;
import br.mil.aer.sdab.sia.planotrabalhoanual.relatorios.TarefaVO;
import br.mil.aer.sdab.sia.planotrabalhoanual.tarefa.PrazoCumprimentoTarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.tarefa.TarefaManager;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.naming.Context;

import org.junit.Test;

/**
 * The annual work plan through its EJBs and pages: the plans of the seed found by status, goals
 * of the user's division saved in the plan being planned, a goal and a task saved in the plan in
 * force and shown in its printed plan (the menu's PDF), the task search page.
 */
public class PlanoTrabalhoAnualManagerTest extends SiaTestCase {

	@Test
	public void achaOsPlanosSalvaMetasEImprime() throws Exception {
		// The logged-in context is reused for every lookup, so the beans act for that user.
		Context ctx = ContratoManagerTest.login();
		PlanoTrabalhoAnualManager ptas = (PlanoTrabalhoAnualManager) ctx.lookup("PlanoTrabalhoAnualManagerBean/local");
		PlanoTrabalhoAnual vigente = ptas.buscarPlanoTrabalhoAnualVigente();
		PlanoTrabalhoAnual planejado = ptas.buscarPlanoTrabalhoAnualEmPlanejamento();
		assertEquals(StatusPlanoTrabalhoAnual.EM_VIGOR, vigente.getStatus());
		// The plan in planning is expected to be for the year after the plan in force.
		assertEquals(vigente.getAno() + 1, planejado.getAno().intValue());
		// The seed holds exactly those two plans and no executed one.
		assertEquals(2, ptas.buscarPlanosTrabalhoAnualEmPlanejamentoEVigente().size());
		assertTrue(ptas.buscarPlanosTrabalhoExecutados().isEmpty());

		MetaManager metas = (MetaManager) ctx.lookup("MetaManagerBean/local");
		User usuario = ((UserService) ctx.lookup("siauser/UserServiceBean/remote")).findAuthUser();
		// Every description saved below starts with this marker, and the counts only look at
		// descriptions that do.
		String marca = "Meta " + System.nanoTime();
		for (int i = 1; i <= 2; i++) {
			Meta meta = metas.criarInstancia(usuario, planejado);
			meta.setDescricao(marca + " " + i);
			// Deadlines fall in June of the planned year, on days 1 and 2.
			meta.setPrazo(new GregorianCalendar(planejado.getAno(), Calendar.JUNE, i).getTime());
			metas.salvar(meta);
		}
		Meta emVigor = metas.criarInstancia(usuario, vigente);
		emVigor.setDescricao(marca + " em vigor");
		// The deadline is the last day of the year in force.
		emVigor.setPrazo(new GregorianCalendar(vigente.getAno(), Calendar.DECEMBER, 31).getTime());
		metas.salvar(emVigor);
		TarefaManager tarefas = (TarefaManager) ctx.lookup("TarefaManagerBean/local");
		Tarefa tarefa = tarefas.criarInstancia(usuario, vigente);
		tarefa.setDescricao(marca + " tarefa");
		tarefa.setPrazoCumprimento(PrazoCumprimentoTarefa.MENSAL);
		tarefa.setPossuiCusto(YesNo.NO);
		// Takes the first destination, so the seed needs at least one.
		tarefa.setDestinoTarefa(tarefas.buscarTodosOsDestinos().get(0));
		tarefas.salvar(tarefa);
		// The filter on the planned plan must not bring in the goal saved in the plan in force,
		// which also carries the marker.
		List<Meta> achadas = metas.buscarMetasComOFiltro(new FiltroAcompanhamentoMetaPlanoTrabalhoAnual(planejado));
		int minhas = 0;
		for (Meta meta : achadas) {
			minhas += meta.getDescricao().startsWith(marca) ? 1 : 0;
		}
		assertEquals(2, minhas);

		// The body doubles as the failure message when the status is not 200.
		Response busca = get("/pta/buscarTarefas", USER, PASSWORD);
		assertEquals(busca.body, 200, busca.status);
		assertTrue(busca.body, busca.body.contains("selecionarTarefaForm"));
		Response pdf = get("/pta/relatorioPlanoTrabalhoAnual", USER, PASSWORD);
		// A PDF response body begins with the "%PDF" header.
		assertTrue(pdf.body, pdf.body.startsWith("%PDF"));
		// What the page prints: the plan in force with the goal and the task saved above.
		PlanoTrabalhoAnualVO impresso = ptas.criarRelatorioPTAVO(new FiltroEmissaoPTA(vigente));
		// The task has no cost, so it is looked for among the tasks without cost.
		int impressas = 0;
		for (MetaVO m : impresso.getMetasVO()) {
			impressas += m.getDescricao().equals(marca + " em vigor") ? 1 : 0;
		}
		for (TarefaVO t : impresso.getTarefasSemCustoVO()) {
			impressas += t.getDescricao().equals(marca + " tarefa") ? 1 : 0;
		}
		assertEquals(2, impressas);
	}
}
