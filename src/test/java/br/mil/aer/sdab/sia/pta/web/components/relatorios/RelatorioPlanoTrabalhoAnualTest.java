/*
 * Compiles each jrxml subreport of RelatorioPlanoTrabalhoAnual against its VO with the helpers in
 * RelatoriosContratoTest. It passes the compiled subreports as parameters and fills the main
 * report to PDF from nested maps, once for each value of possuiFiltroPO.
 */
package br.mil.aer.sdab.sia.pta.web.components.relatorios;

import static br.mil.aer.sdab.sia.siaweb.web.components.relatorios.RelatoriosContratoTest.compilar;
import static br.mil.aer.sdab.sia.siaweb.web.components.relatorios.RelatoriosContratoTest.mapa;
import static br.mil.aer.sdab.sia.siaweb.web.components.relatorios.RelatoriosContratoTest.pdf;

import br.mil.aer.sdab.sia.planotrabalhoanual.relatorios.AcaoOrcamentariaVO;
import br.mil.aer.sdab.sia.planotrabalhoanual.relatorios.MetaVO;
import br.mil.aer.sdab.sia.planotrabalhoanual.relatorios.PlanoOrcamentarioVO;
import br.mil.aer.sdab.sia.planotrabalhoanual.relatorios.PlanoTrabalhoAnualVO;
import br.mil.aer.sdab.sia.planotrabalhoanual.relatorios.TarefaVO;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

/**
 * The eight jrxml of the annual work plan: each compiles against its VO, and the plan fills with
 * its goals, budget actions and the tasks with and without cost.
 */
public class RelatorioPlanoTrabalhoAnualTest {

	/**
	 * The class handed to compilar with each report name.
	 */
	private static final Class<?> C = RelatorioPlanoTrabalhoAnual.class;

	@Test
	public void planoComMetasAcoesETarefas() throws Exception {
		// The parameter names key the subreports. The with-cost subreport compiles against
		// PlanoOrcamentarioVO, and its item subreport compiles against TarefaVO.
		Map<String, Object> p = mapa("relatorioMetas", compilar(C, "plano_trabalho_anual_metas", MetaVO.class),
				"relatorioAcaoOrcamentaria", compilar(C, "plano_trabalho_anual_acao_orcamentaria", AcaoOrcamentariaVO.class),
				"relatorioPlanoOrcamentario", compilar(C, "plano_trabalho_anual_plano_orcamentario", PlanoOrcamentarioVO.class),
				"relatorioTarefas", compilar(C, "plano_trabalho_anual_tarefas", TarefaVO.class),
				"relatorioTarefasSemCusto", compilar(C, "plano_trabalho_anual_tarefas_sem_custo", TarefaVO.class),
				"relatorioTarefasComCusto", compilar(C, "plano_trabalho_anual_tarefas_com_custo", PlanoOrcamentarioVO.class),
				"relatorioTarefasComCustoItem", compilar(C, "plano_trabalho_anual_tarefas_com_custo_item", TarefaVO.class));
		// One task map is reused. The budget plan lists it once as attended and twice as not
		// attended.
		Map<String, Object> tarefa = mapa("numeroItem", 1, "divisao", "AB1", "descricao", "Tarefa", "valorPlanejado", "R$ 5,00");
		Map<String, Object> po = mapa("codigoPI", "PI1", "descricaoPI", "Plano", "tarefasAtendidasVO", Arrays.asList(tarefa),
				"tarefasNaoAtendidasVO", Arrays.asList(tarefa, tarefa));
		// The plan data is filled once with possuiFiltroPO false and once with it true. The same
		// goals, action, plans and tasks are used both times.
		for (boolean filtroPO : new boolean[] { false, true }) {
			pdf(compilar(C, "plano_trabalho_anual", PlanoTrabalhoAnualVO.class), p, mapa("ano", "2024",
					"metasVO", Arrays.asList(mapa("numeroItem", 1, "descricao", "Meta"), mapa("numeroItem", 2, "descricao", "Outra")),
					"acoesOrcamentariasVO", Arrays.asList(mapa("codigo", "2000", "descricao", "Ação", "planosOrcamentariosVO", Arrays.asList(po))),
					"planosOrcamentariosVO", Arrays.asList(po), "tarefasSemCustoVO", Arrays.asList(tarefa),
					"existemTarefasComCusto", Boolean.TRUE, "possuiFiltroPO", filtroPO));
		}
	}
}
