/*
 * Implements the group DAO as a stateless bean over the "sia" persistence unit, building JPQL
 * strings and a name-to-value parameter map side by side, then binding every map entry to the
 * query. buscarPorFiltro delegates the group-hierarchy part to filtrarPorGrupo, which can add
 * joins to the SELECT text and conditions to the WHERE text, so both builders must be passed in
 * before the query is created. Sibling lookup and the objects check both run their query and
 * decide from the size of the result list.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.catalogo.grupo.dao.ejb;

import br.mil.aer.sdab.sia.objetoaquisicao.FiltroGrupoWebComponent;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.grupo.dao.GrupoObjetoAquisicaoDao;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.GrupoObjetoAquisicaoBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "GrupoObjetoAquisicaoDaoBean/local")
public class GrupoObjetoAquisicaoDaoBean implements GrupoObjetoAquisicaoDao, Serializable {

	private static final long serialVersionUID = -7109687863647100802L;

	/**
	 * Container-injected entity manager; every method of the bean uses it, so queries run in the
	 * caller's persistence context.
	 */
	@PersistenceContext(unitName = "sia")
	private EntityManager em;

	@Override
	public void salvar(GrupoObjetoAquisicao grupo) {
		em.persist(grupo);
	}

	@Override
	public GrupoObjetoAquisicao atualizar(GrupoObjetoAquisicao grupo) {
		return em.merge(grupo);
	}

	@Override
	public GrupoObjetoAquisicao buscarPorId(Long id) {
		// Looks up by the concrete entity class, and returns null when no row has this id.
		return em.find(GrupoObjetoAquisicaoBean.class, id);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<GrupoObjetoAquisicao> buscarTodos() {
		return em.createQuery("FROM GrupoObjetoAquisicaoBean").getResultList();
	}

	@Override
	@SuppressWarnings("unchecked")
	public GrupoObjetoAquisicao buscarIrmaoComMesmaDescricao(GrupoObjetoAquisicao grupo) {
		StringBuilder str = new StringBuilder();
		HashMap<String, Object> parametros = new HashMap<String, Object>();

		// Upper-casing both sides makes the comparison case-insensitive, so "Cabos" and "CABOS"
		// count as the same description.
		str.append("FROM GrupoObjetoAquisicaoBean WHERE UPPER(descricao) = UPPER(:descricaoGrupo) ");
		parametros.put("descricaoGrupo", grupo.getDescricao());

		// A root group (no parent) is compared with other roots that have the same
		// itemNaturezaDespesa. A child group is compared with groups under the same parent that
		// have no item. The query does not exclude the group passed in, so a group already stored
		// with this description also matches.
		if (grupo.getGrupoPai() == null) {
			str.append("AND grupoPai is null ");
			str.append("AND itemNaturezaDespesa = :itemNaturezaDespesa");
			parametros.put("itemNaturezaDespesa", grupo.getItemNaturezaDespesa());
		} else {
			str.append("AND grupoPai = :grupoPai ");
			str.append("AND itemNaturezaDespesa is null");
			parametros.put("grupoPai", grupo.getGrupoPai());
		}

		Query query = em.createQuery(str.toString());

		for (String key : parametros.keySet()) {
			query.setParameter(key, parametros.get(key));
		}

		// The query is run twice. getSingleResult throws NonUniqueResultException when two or more
		// groups match, so the method only returns normally for zero or one match.
		return query.getResultList().isEmpty() ? null : (GrupoObjetoAquisicao) query.getSingleResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<GrupoObjetoAquisicao> buscarPorFiltro(FiltroGrupoWebComponent filtro) {
		StringBuilder inicioJpql = new StringBuilder("SELECT goa FROM GrupoObjetoAquisicaoBean goa ");
		// Starting with an always-true condition lets each filter append " AND ..." without
		// checking whether it is the first condition.
		StringBuilder clausulaWhere = new StringBuilder(" WHERE 1 = 1");
		Map<String, Object> mapaValores = new HashMap<>();

		// Must run before the query text is assembled, because it may extend inicioJpql with joins
		// as well as clausulaWhere.
		filtrarPorGrupo(filtro, inicioJpql, clausulaWhere, mapaValores);

		if (filtro.getDescricaoGrupo() != null) {
			clausulaWhere.append(" AND UPPER(goa.descricao) LIKE :descricao");
			// The text is trimmed and upper-cased, then wrapped in wildcards: "  cabo " becomes
			// "%CABO%", which matches any description containing "cabo" in any case.
			mapaValores.put("descricao", '%' + filtro.getDescricaoGrupo().trim().toUpperCase() + '%');
		}

		Query query = em.createQuery(inicioJpql.toString() + clausulaWhere.toString());

		for (String key : mapaValores.keySet()) {
			query.setParameter(key, mapaValores.get(key));
		}

		return query.getResultList();
	}

	private void filtrarPorGrupo(FiltroGrupoWebComponent filtro, StringBuilder inicioJpql, StringBuilder clausulaWhere,
			Map<String, Object> mapaValores) {
		// Joins the predecessor links only when a hierarchy filter is set. Only one branch
		// applies: grupoPai takes precedence over the item, and the item over the nature of
		// expense.
		if (filtro.getGrupoPai() != null || filtro.getItemNaturezaDespesa() != null
				|| filtro.getNaturezaDespesa() != null) {
			inicioJpql.append(" INNER JOIN goa.gruposPredecessores g ");
			if (filtro.getGrupoPai() != null) {
				// Returns every group that has the chosen group as a predecessor. It skips links
				// whose parent and group are the same entity, so a link pairing the chosen group
				// with itself does not return that group.
				clausulaWhere.append(" AND g.grupoPai = :grupo AND g.grupoPai != g.grupo ");
				mapaValores.put("grupo", filtro.getGrupoPai());
			} else if (filtro.getItemNaturezaDespesa() != null) {
				clausulaWhere.append(" AND g.grupoPai.itemNaturezaDespesa = :itemNatureza ");
				mapaValores.put("itemNatureza", filtro.getItemNaturezaDespesa());
			} else if (filtro.getNaturezaDespesa() != null) {
				// A second join walks from the predecessor's parent to its item, so the condition
				// can reach the item's naturezaDespesa.
				inicioJpql.append(" INNER JOIN g.grupoPai.itemNaturezaDespesa i ");
				clausulaWhere.append(" AND i.naturezaDespesa =:naturezaDespesa ");
				mapaValores.put("naturezaDespesa", filtro.getNaturezaDespesa());
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean verificarSeGrupoPossuiObjetos(GrupoObjetoAquisicao grupo) {

		StringBuilder queryStr = new StringBuilder("SELECT g FROM GrupoObjetoAquisicaoBean g ");
		queryStr.append("WHERE g = :grupo ");
		// The subquery collects the group of the family of each ObjetoLicitacaoBean, following the
		// familia and grupo associations.
		queryStr.append("AND g IN (SELECT familia.grupo FROM ObjetoLicitacaoBean)");

		Query qry = em.createQuery(queryStr.toString());
		qry.setParameter("grupo", grupo);

		// Returns true when at least one acquisition object belongs to a family of this group.
		return qry.getResultList().size() > 0;
	}
}
