package br.mil.aer.sdab.sia.planotrabalhoanual.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.mil.aer.sdab.sia.contrato.ContratoManagerTest;
import br.mil.aer.sdab.sia.exceptions.DataCriacaoSuperiorADataLimiteExeception;
import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.StatusPlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.FiltroAcompanhamentoMetaPlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.meta.MetaManager;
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
 * of the user's division saved in the plan being planned (and refused in the plan in force, whose
 * contribution deadline has passed), the task search with its pickers and the printed plan.
 */
public class PlanoTrabalhoAnualManagerTest extends SiaTestCase {

	@Test
	public void achaOsPlanosSalvaMetasEImprime() throws Exception {
		Context ctx = ContratoManagerTest.login();
		PlanoTrabalhoAnualManager ptas = (PlanoTrabalhoAnualManager) ctx.lookup("PlanoTrabalhoAnualManagerBean/local");
		PlanoTrabalhoAnual vigente = ptas.buscarPlanoTrabalhoAnualVigente();
		PlanoTrabalhoAnual planejado = ptas.buscarPlanoTrabalhoAnualEmPlanejamento();
		assertEquals(StatusPlanoTrabalhoAnual.EM_VIGOR, vigente.getStatus());
		assertEquals(vigente.getAno() + 1, planejado.getAno().intValue());
		assertEquals(2, ptas.buscarPlanosTrabalhoAnualEmPlanejamentoEVigente().size());
		assertTrue(ptas.buscarPlanosTrabalhoExecutados().isEmpty());

		MetaManager metas = (MetaManager) ctx.lookup("MetaManagerBean/local");
		User usuario = ((UserService) ctx.lookup("siauser/UserServiceBean/remote")).findAuthUser();
		String marca = "Meta " + System.nanoTime();
		for (int i = 1; i <= 2; i++) {
			Meta meta = metas.criarInstancia(usuario, planejado);
			meta.setDescricao(marca + " " + i);
			meta.setPrazo(new GregorianCalendar(planejado.getAno(), Calendar.JUNE, i).getTime());
			metas.salvar(meta);
		}
		Meta atrasada = metas.criarInstancia(usuario, vigente);
		atrasada.setDescricao(marca + " fora do prazo");
		atrasada.setPrazo(new GregorianCalendar(vigente.getAno(), Calendar.DECEMBER, 31).getTime());
		try {
			metas.salvar(atrasada);
			fail("o prazo de contribuição do plano em vigor já passou");
		} catch (DataCriacaoSuperiorADataLimiteExeception e) {
		}
		List<Meta> achadas = metas.buscarMetasComOFiltro(new FiltroAcompanhamentoMetaPlanoTrabalhoAnual(planejado));
		int minhas = 0;
		for (Meta meta : achadas) {
			minhas += meta.getDescricao().startsWith(marca) ? 1 : 0;
		}
		assertEquals(2, minhas);

		Response busca = get("/pta/buscarTarefas", USER, PASSWORD);
		assertEquals(busca.body, 200, busca.status);
		assertTrue(busca.body, busca.body.contains("selecionarTarefaForm"));
		Response pdf = get("/pta/relatorioPlanoTrabalhoAnual", USER, PASSWORD);
		assertTrue(pdf.body, pdf.body.startsWith("%PDF"));
	}
}
