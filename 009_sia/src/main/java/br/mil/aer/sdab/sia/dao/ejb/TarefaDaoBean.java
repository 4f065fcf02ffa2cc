package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.dao.TarefaDao;
import br.mil.aer.sdab.sia.planotrabalhoanual.DestinoTarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.tarefa.FiltroGerenciarTarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.tarefa.FiltroSelecionarTarefa;
import br.mil.aer.sdab.sia.pta.ejb.TarefaBean;
import br.mil.aer.sdab.sia.user.Divisao;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Implementa a interface {@link TarefaDao}
 */
@Stateless
@LocalBinding(jndiBinding = "TarefaDaoBean/local")
public class TarefaDaoBean implements TarefaDao, Serializable {

	/**
	 * Stateless DAO for Tarefa, also bound locally.
	 */
	private static final long serialVersionUID = -2543182265192706257L;

	@PersistenceContext(unitName = "sia")
	protected EntityManager em;

	/**
	 * Salva uma Tarefa
	 * 
	 * @param tarefa
	 *            Tarefa a ser salva
	 */
	public void salvar(Tarefa tarefa) {
		em.persist(tarefa);
	}

	/**
	 * Seleciona e retorna todas as tarefas que estejam de acordo com os valores
	 * do filtro
	 * 
	 * @param filtro
	 *            Parâmetros de busca de tarefas
	 * @return Tarefas que estejam de acordo com os valores informados no filtro
	 */
	@SuppressWarnings("unchecked")
	public List<Tarefa> buscarTarefasParaSelecao(FiltroSelecionarTarefa filtro) {
		// Null for possuiPamAssociado means selection ignores whether a task has associated PAMs.
		StringBuilder queryStr = montarQueryComOsPrincipaisFiltros(
				filtro.getMeta(), filtro.getPlanoTrabalhoAnual(),
				filtro.getPlanoOrcamentario(), filtro.getDivisao(),
				filtro.getDescricao(), null);
		HashMap<String, Object> parametros = montarMapaComOsPrincipaisFiltros(
				filtro.getMeta(), filtro.getPlanoTrabalhoAnual(),
				filtro.getPlanoOrcamentario(), filtro.getDivisao(),
				filtro.getDescricao());

		// Selection only offers tasks that have a cost.
		queryStr.append(" AND possuiCusto = :sim");
		parametros.put("sim", YesNo.YES);

		if (filtro.getNaturezaDespesa() != null) {
			queryStr.append(" AND planoOrcamentario.contaCredito.expenditureNature =:naturezaDespesa ");
			parametros.put("naturezaDespesa", filtro.getNaturezaDespesa());
		}

		Query query = em.createQuery(queryStr.toString());
		return realizarBusca(query, parametros);
	}

	/**
	 * Binds every map entry as a named parameter. The keys must match exactly the parameters in
	 * the query string; an extra or a missing key makes the query fail.
	 */
	public List<Tarefa> realizarBusca(Query query,
			HashMap<String, Object> parametros) {
		Iterator<String> it = parametros.keySet().iterator();
		while (it.hasNext()) {
			String chave = it.next();
			query.setParameter(chave, parametros.get(chave));
		}

		return query.getResultList();
	}

	/**
	 * Seleciona Tarefas de acordo com valores informados nos filtros
	 * 
	 * @param filtro
	 *            Filtros a serem usados
	 * @return Retorna as Tarefas que correspondem aos filtros informados
	 */
	@SuppressWarnings("unchecked")
	public List<Tarefa> buscarTarefasComOFiltro(FiltroGerenciarTarefa filtro) {
		StringBuilder queryStr = montarQueryComOsPrincipaisFiltros(
				filtro.getMeta(), filtro.getPlanoTrabalhoAnual(),
				filtro.getPlanoOrcamentario(), filtro.getDivisao(),
				filtro.getDescricao(), filtro.getPossuiPamAssociado());
		// possuiPamAssociado is written as a literal IS [NOT] EMPTY, so it needs no entry in this
		// map.
		HashMap<String, Object> parametros = montarMapaComOsPrincipaisFiltros(
				filtro.getMeta(), filtro.getPlanoTrabalhoAnual(),
				filtro.getPlanoOrcamentario(), filtro.getDivisao(),
				filtro.getDescricao());

		Query query = em.createQuery(queryStr.toString());
		return realizarBusca(query, parametros);
	}

	/**
	 * Cria e retorna um HashMap com os parâmetros dos filtros informados
	 * 
	 * @return Mapa de nome do parâmetro para valor
	 */
	private static HashMap<String, Object> montarMapaComOsPrincipaisFiltros(
			Meta meta, PlanoTrabalhoAnual planoTrabalhoAnual,
			PlanoOrcamentario planoOrcamentario, Divisao divisao,
			String descricao) {
		// Must stay in step with montarQueryComOsPrincipaisFiltros: same conditions and same
		// parameter names. An empty descricao adds neither a clause nor a parameter.
		HashMap<String, Object> parametros = new HashMap<String, Object>();
		if (descricao != null && !descricao.isEmpty()) {
			parametros.put("descricao", descricao);
		}
		if (meta != null) {
			parametros.put("meta", meta);
		}
		if (planoTrabalhoAnual != null) {
			parametros.put("planoTrabalhoAnual", planoTrabalhoAnual);
		}
		if (planoOrcamentario != null) {
			parametros.put("planoOrcamentario", planoOrcamentario);
		}
		if (divisao != null) {
			parametros.put("divisao", divisao);
		}
		return parametros;
	}

	/**
	 * Cria e retona um {@link StringBuilder} utilizado como base na busca principal de tarefa
	 * 
	 * @param meta
	 *            {@link Meta} a ser filtrado
	 * @param planoTrabalhoAnual
	 *            Plano a ser filtrado
	 * @return Query base que os métodos de busca usam
	 */
	private static StringBuilder montarQueryComOsPrincipaisFiltros(
			Meta meta, PlanoTrabalhoAnual planoTrabalhoAnual,
			PlanoOrcamentario planoOrcamentario, Divisao divisao,
			String descricao, YesNo possuiPamAssociado) {
		// "1 = 1" lets every filter be appended with AND. The unqualified property names resolve
		// against t.
		StringBuilder queryString = new StringBuilder("FROM TarefaBean t " +
				"WHERE 1 = 1 ");

		if (descricao != null && !descricao.isEmpty()) {
			// Exact equality on the description, not a LIKE match.
			queryString.append(" AND descricao=:descricao");
		}
		if (meta != null) {
			queryString.append(" AND meta = :meta");
		}
		if (planoTrabalhoAnual != null) {
			queryString.append(" AND planoTrabalhoAnual = :planoTrabalhoAnual");
		}
		if (planoOrcamentario != null) {
			queryString.append(" AND planoOrcamentario = :planoOrcamentario");
		}
		if (divisao != null) {
			queryString.append(" AND divisao = :divisao");
		}
		// YES gives "IS NOT EMPTY"; any other non-null value gives "IS EMPTY". Null adds no
		// condition.
		if (possuiPamAssociado != null) {
			queryString.append(" AND t.pamsAssociados IS");
			if (possuiPamAssociado.equals(YesNo.YES)) {
				queryString.append(" NOT");
			}
			queryString.append(" EMPTY");
		}
		return queryString;
	}

	/**
	 * Retorna todas as Tarefas
	 * 
	 * @return Lista de todas as tarefas
	 */
	@SuppressWarnings("unchecked")
	public List<Tarefa> buscarTodas() {
		return em.createQuery("FROM TarefaBean tarefa").getResultList();

	}

	/**
	 * Busca e retorna todos os destinos de uma tarefa
	 * 
	 * @return Lista de destinos ordenada pelo ID
	 */
	@SuppressWarnings("unchecked")
	public List<DestinoTarefa> buscarTodosOsDestinos() {
		return em.createQuery("FROM DestinoTarefaBean order by id")
				.getResultList();
	}

	/**
	 * Retorna a Tarefa com o Id passado
	 * 
	 * @param id
	 *            ID da Tarefa a ser buscada
	 * @return A Tarefa encontrada
	 */
	public Tarefa buscarComId(Long id) {
		// Returns null when no task has this id.
		return em.find(TarefaBean.class, id);
	}

	public void alterar(Tarefa tarefa) {
		// The merged managed instance is discarded; the argument stays detached.
		em.merge(tarefa);
	}

	/**
	 * Recarrega as tarefas informadas a partir do banco
	 * 
	 * @param tarefas
	 *            tarefas a serem recarregadas
	 * @return lista de tarefas recarregadas
	 */
	public List<Tarefa> reload(List<Tarefa> tarefas) {
		// The same list is returned unchanged, because IN with an empty collection is not valid
		// JPQL.
		if (tarefas.isEmpty()) {
			return tarefas;
		}

		// No ORDER BY, so the result order need not match the input. Tasks no longer in the
		// database are left out.
		Query query = em.createQuery("FROM TarefaBean t WHERE t IN (:tarefas)");
		query.setParameter("tarefas", tarefas);
		
		return query.getResultList();
	}
}
