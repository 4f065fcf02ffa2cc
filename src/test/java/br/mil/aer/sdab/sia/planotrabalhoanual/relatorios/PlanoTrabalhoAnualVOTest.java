/*
 * Unit tests of the report value objects on a plan built in memory. The plan has two goals, one
 * per division, two tasks without cost, and four costed tasks under two budget plans that share
 * one action. The first plan is worth 100 and holds tasks costing 60, 50 and 10 at priorities 1, 2
 * and 3. The second is worth 50 and holds one task costing 20. The tests check how the division
 * and budget plan filters narrow the report, which tasks the first plan can pay for in priority
 * order, and how one action numbers the tasks of its plans in a single sequence.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual.relatorios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.tarefa.PrazoCumprimentoTarefa;
import br.mil.aer.sdab.sia.pta.ejb.AcaoOrcamentariaBean;
import br.mil.aer.sdab.sia.pta.ejb.MetaBean;
import br.mil.aer.sdab.sia.pta.ejb.PlanoOrcamentarioBean;
import br.mil.aer.sdab.sia.pta.ejb.PlanoTrabalhoAnualBean;
import br.mil.aer.sdab.sia.pta.ejb.TarefaBean;
import br.mil.aer.sdab.sia.user.ejb.DivisaoSiaPuBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * What the annual work plan report holds: goals and tasks by the filter, tasks with cost under
 * their budget plan, and the split of a plan's tasks into attended and not attended.
 */
public class PlanoTrabalhoAnualVOTest {

	/**
	 * Two divisions, so a division filter has something to drop.
	 */
	private final DivisaoSiaPuBean ab1 = new DivisaoSiaPuBean("AB1", "AB1");
	private final DivisaoSiaPuBean ab3 = new DivisaoSiaPuBean("AB3", "AB3");
	private final PlanoTrabalhoAnualBean pta = new PlanoTrabalhoAnualBean();
	private final AcaoOrcamentariaBean acao = new AcaoOrcamentariaBean();

	/**
	 * The id is taken from the planned value, so plans of 100 and 50 get different ids. The task
	 * list starts empty and is filled by tarefa().
	 */
	private PlanoOrcamentarioBean plano(String valorPrevisto) {
		PlanoOrcamentarioBean po = new PlanoOrcamentarioBean();
		po.setId(Long.valueOf(valorPrevisto));
		po.setValorPrevisto(new BigDecimal(valorPrevisto));
		po.setAcaoOrcamentaria(acao);
		po.setTarefas(new ArrayList<Tarefa>());
		return po;
	}

	/**
	 * A null budget plan gives a task without cost. Otherwise the cost is set and the task joins
	 * the plan's own list, which is where the plan VOs and calcularSaldo find it.
	 */
	private TarefaBean tarefa(DivisaoSiaPuBean divisao, PlanoOrcamentarioBean po, String custo, int prioridade) {
		TarefaBean t = new TarefaBean();
		t.setDivisao(divisao);
		t.setPrazoCumprimento(PrazoCumprimentoTarefa.MENSAL);
		t.setPrioridade(prioridade);
		t.setPossuiCusto(po == null ? YesNo.NO : YesNo.YES);
		if (po != null) {
			t.setPlanoOrcamentario(po);
			t.setCustoPlanejado(new BigDecimal(custo));
			po.getTarefas().add(t);
		}
		return t;
	}

	/**
	 * Goals differ only in division, and their deadline is the current time.
	 */
	private MetaBean meta(DivisaoSiaPuBean divisao) {
		MetaBean m = new MetaBean();
		m.setDivisao(divisao);
		m.setPrazo(new Date());
		return m;
	}

	/**
	 * Set by montarPTA, so tests must call it before reading these.
	 */
	private PlanoOrcamentarioBean po1;
	private PlanoOrcamentarioBean po2;

	private FiltroEmissaoPTA montarPTA() {
		pta.setAno(2024);
		po1 = plano("100");
		po2 = plano("50");
		pta.setMetas(Arrays.<Meta> asList(meta(ab1), meta(ab3)));
		pta.setTarefas(Arrays.<Tarefa> asList(tarefa(ab1, null, null, 1), tarefa(ab3, null, null, 2),
				tarefa(ab1, po1, "60", 1), tarefa(ab1, po1, "50", 2), tarefa(ab3, po1, "10", 3), tarefa(ab3, po2, "20", 1)));
		pta.setPlanosOrcamentarios(Arrays.<PlanoOrcamentario> asList(po1, po2));
		// The action holds the same list of plans, so one action covers both.
		acao.setPlanosOrcamentarios(pta.getPlanosOrcamentarios());
		return new FiltroEmissaoPTA(pta);
	}

	@Test
	public void semFiltroTrazTudo() {
		// With no filter the report has both goals, both tasks without cost, both plans and their
		// single action, and at least one costed task.
		PlanoTrabalhoAnualVO vo = new PlanoTrabalhoAnualVO(montarPTA());
		assertEquals("2024", vo.getAno());
		assertEquals(2, vo.getMetasVO().size());
		assertEquals(2, vo.getTarefasSemCustoVO().size());
		assertEquals(2, vo.getPlanosOrcamentariosVO().size());
		assertEquals(1, vo.getAcoesOrcamentariasVO().size());
		assertTrue(vo.getExistemTarefasComCusto());
	}

	@Test
	public void filtroPorDivisaoDeixaSoAsMetasETarefasDela() {
		FiltroEmissaoPTA filtro = montarPTA();
		// AB3 keeps one goal and one task without cost, but both plans stay, since AB3 has costed
		// tasks in each (10 in the first, 20 in the second).
		filtro.setDivisao(ab3);
		PlanoTrabalhoAnualVO vo = new PlanoTrabalhoAnualVO(filtro);
		assertEquals(1, vo.getMetasVO().size());
		assertEquals(1, vo.getTarefasSemCustoVO().size());
		assertEquals(2, vo.getPlanosOrcamentariosVO().size());
	}

	@Test
	public void filtroPorPlanoTiraAsTarefasSemCusto() {
		FiltroEmissaoPTA filtro = montarPTA();
		// Choosing the second plan drops every task without cost and the first plan, while goals
		// are not affected.
		filtro.setPlanoOrcamentario(po2);
		PlanoTrabalhoAnualVO vo = new PlanoTrabalhoAnualVO(filtro);
		assertTrue(vo.getPossuiFiltroPO());
		assertTrue(vo.getTarefasSemCustoVO().isEmpty());
		assertEquals(1, vo.getPlanosOrcamentariosVO().size());
		assertEquals(2, vo.getMetasVO().size());
	}

	@Test
	public void planoAtendeEmOrdemDePrioridadeAteOValorPrevisto() {
		montarPTA();
		// Priority order gives 60, then 50, then 10. The 60 fits in 100, leaving 40. The 50 does
		// not fit, and the 10 is not attended either, so the count stops at the first task that
		// does not fit. The balance of 40 counts only the attended task.
		PlanoOrcamentarioVO vo = new PlanoOrcamentarioVO(po1, new FiltroEmissaoPTA(pta));
		List<TarefaVO> atendidas = vo.getTarefasAtendidasVO();
		assertEquals(1, atendidas.size());
		assertEquals(2, vo.getTarefasNaoAtendidasVO().size());
		assertEquals(0, new BigDecimal("40").compareTo(po1.calcularSaldo()));
		// A plan with no tasks has no costed tasks to show.
		assertFalse(new PlanoTrabalhoAnualVO(new FiltroEmissaoPTA(vazio())).getExistemTarefasComCusto());
	}

	@Test
	public void acaoNumeraAsTarefasDosSeusPlanosEmSequencia() {
		montarPTA();
		// The plans come in list order, so index 1 below is the second plan, whose single task of
		// 20 fits its 50 and is attended.
		AcaoOrcamentariaVO vo = new AcaoOrcamentariaVO(acao, pta.getPlanosOrcamentarios());
		// po1 numbers its three tasks 1 to 3, so po2's task goes on at 4.
		assertEquals(4, vo.getPlanosOrcamentariosVO().get(1).getTarefasAtendidasVO().get(0).getNumeroItem());
	}

	/**
	 * Every list is set empty rather than left unset, so the VO finds no goals, tasks or plans.
	 */
	private PlanoTrabalhoAnualBean vazio() {
		PlanoTrabalhoAnualBean p = new PlanoTrabalhoAnualBean();
		p.setAno(2025);
		p.setMetas(new ArrayList<Meta>());
		p.setTarefas(new ArrayList<Tarefa>());
		p.setPlanosOrcamentarios(new ArrayList<PlanoOrcamentario>());
		return p;
	}
}
