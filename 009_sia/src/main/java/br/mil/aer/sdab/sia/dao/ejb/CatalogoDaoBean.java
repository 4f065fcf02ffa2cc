/*
 * Stateless EJB that reads and writes the procurement catalogue through one container-injected JPA
 * EntityManager, mostly with JPQL text built at run time and bound by named parameters. The three
 * filtered searches build the query the same way: a base SELECT, then joins, then one WHERE clause
 * accumulated separately and appended after them, then extra AND conditions. The objetoLicitacao
 * and objetoAquisicao searches share criarFiltrosBasicosConsultaObjetoLicitacaoObjetoAquisicao for
 * the joins and the WHERE clause, and realizarConsulta for binding. The remaining methods are
 * single lookups by id, code or description, plus persist, merge and remove calls for families,
 * objetoLicitacao entries and technical specifications.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.dao.CatalogoDao;
import br.mil.aer.sdab.sia.objetoaquisicao.EspecificacaoTecnica;
import br.mil.aer.sdab.sia.objetoaquisicao.Familia;
import br.mil.aer.sdab.sia.objetoaquisicao.FiltroConsultaDaFamilia;
import br.mil.aer.sdab.sia.objetoaquisicao.FiltroConsultaDoCatalogo;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.Servico;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaCliente;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.EspecificacaoTecnicaBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.FamiliaBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoLicitacaoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ProdutoBean;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Registered under the local JNDI name given here, with no conversational state; every method
 * works only through the injected EntityManager.
 */
@Stateless
@LocalBinding(jndiBinding = "CatalogoDaoBean/local")
public class CatalogoDaoBean implements CatalogoDao, Serializable {
	private static final long serialVersionUID = 8843798738494869333L;

	/**
	 * Injected by the container from the "sia" persistence unit; every query and write in this
	 * bean goes through it, so all of them share the caller's persistence context.
	 */
	@PersistenceContext(unitName = "sia")
	protected EntityManager em;

	@Override
	public List<GrupoObjetoAquisicao> buscarGruposObjetosAquisicao(ExpenditureNatureItem itemNaturezaDespesa, boolean semObjetosLicitacaoAssociados) {
		// Joins each group to its expenditure nature item and matches on the item's id, so the
		// argument must be non-null with an id already set.
		String queryStr = "SELECT g FROM GrupoObjetoAquisicaoBean g JOIN g.itemNaturezaDespesa i WHERE i.id = :expenditureNatureItemId";

		// When the flag is set, a group is dropped if any ObjetoLicitacaoBean's familia.grupo
		// points at it, so only groups with no objetoLicitacao directly under them remain.
		if (semObjetosLicitacaoAssociados) {
			queryStr += " AND g NOT IN (SELECT familia.grupo FROM ObjetoLicitacaoBean) ";
		}

		queryStr += " ORDER BY g.descricao ";

		Query query = em.createQuery(queryStr);
		query.setParameter("expenditureNatureItemId", itemNaturezaDespesa.getId());

		return query.getResultList();
	}

	@Override
	public List<GrupoObjetoAquisicao> buscarGruposObjetosAquisicao(GrupoObjetoAquisicao grupoObjetoAquisicao,
			boolean semObjetosLicitacaoAssociados) {
		// Same shape as the overload above, but it selects the direct children of the given group
		// through grupoPai instead of filtering by expenditure item.
		String queryStr = "SELECT g FROM GrupoObjetoAquisicaoBean g JOIN g.grupoPai gp WHERE gp.id = :grupoObjetoAquisicaoId";

		if (semObjetosLicitacaoAssociados) {
			queryStr += " AND g NOT IN (SELECT familia.grupo FROM ObjetoLicitacaoBean) ";
		}

		queryStr += " ORDER BY g.descricao ";

		Query query = em.createQuery(queryStr);
		query.setParameter("grupoObjetoAquisicaoId", grupoObjetoAquisicao.getId());
		return query.getResultList();
	}

	/**
	 * Retorna os bens que atendem o filtro da consulta
	 */
	@Override
	public List<ObjetoAquisicao> buscarObjetoAquisicaoComFiltro(FiltroConsultaDoCatalogo filtro) {
		// DISTINCT is needed because the joins added later walk collections (client systems,
		// predecessor groups), and these can return the same row several times.
		StringBuilder qlString = new StringBuilder(
				"SELECT distinct(objetoAquisicao) FROM ObjetoAquisicaoBean objetoAquisicao INNER JOIN objetoAquisicao.objetoLicitacao ob ");
		HashMap<String, Object> mapaDeValores = new HashMap<>();
		// Must run before the appends below: it adds the joins and the "WHERE 1 = 1" clause, and
		// every fragment after it starts with AND.
		this.criarFiltrosBasicosConsultaObjetoLicitacaoObjetoAquisicao(qlString, mapaDeValores, filtro, false);

		if (filtro.getTipoObjetoLicitacao() != null) {
			qlString.append(" AND ob.familia.tipoObjetoLicitacao =:tipoObjetoLicitacao ");
			mapaDeValores.put("tipoObjetoLicitacao", filtro.getTipoObjetoLicitacao());
		}
		// Prefix match on the distribution product code: the partial code and optional suffix are
		// concatenated and '%' is appended, e.g. "123" with suffix "45" binds "12345%".
		if (filtro.getCodigoParcial() != null) {
			String codigoConsulta = filtro.getCodigoParcial();
			if (filtro.getCodigoSufixo() != null) {
				codigoConsulta += filtro.getCodigoSufixo();
			}
			String codigo = "codigoSdab";
			// The SIFARE destination switches the compared column to codigoSifare; any other
			// destination, including null, uses codigoSdab.
			if (filtro.getDestino() == SistemaClienteEnum.SIFARE) {
				codigo = "codigoSifare";
			}
			qlString.append("AND objetoAquisicao.produtoDistribuicao." + codigo + " like :codigo ");
			mapaDeValores.put("codigo", codigoConsulta + '%');
		}
		return realizarConsulta(qlString, mapaDeValores);
	}

	/**
	 * Binds every map entry as a named parameter, so each key put by a caller must appear as
	 * ":key" in the query text, and every parameter in the text must have an entry, or JPA rejects
	 * the query.
	 */
	private List realizarConsulta(StringBuilder qlString, HashMap<String, Object> mapaDeValores) {
		Query query = em.createQuery(qlString.toString());
		for (String key : mapaDeValores.keySet()) {
			query.setParameter(key, mapaDeValores.get(key));
		}

		return query.getResultList();
	}

	/**
	 * Acrescenta as clausulas Inner e where que são comuns a consulta de bens e servicos.
	 * @param qlString A query em construção
	 * @param mapaDeValores A lista de parametros a ser aplicada na query
	 * @param filtro Filtro para a consulta 
	 * @param ehObjetoLicitacao true se a consulta é de ObjetoLicitacao; não é usado na montagem.
	 */
	private void criarFiltrosBasicosConsultaObjetoLicitacaoObjetoAquisicao(StringBuilder qlString,
			HashMap<String, Object> mapaDeValores, FiltroConsultaDoCatalogo filtro, boolean ehObjetoLicitacao) {
		// "1 = 1" lets each optional condition start with AND no matter which ones are present,
		// including none.
		String clausulaWhere = "WHERE 1 = 1 ";
		// The client system join is appended to qlString right away, while its condition waits in
		// clausulaWhere, because JPQL needs all joins before WHERE.
		if (filtro.getDestino() != null) {
			qlString.append(" INNER JOIN ob.familia.sistemasCliente sistemas ");
			clausulaWhere += " AND :destino in (sistemas) ";
			// The enum is turned into its SistemaCliente entity by a separate query, so the value
			// compared here is that entity, or null if no row matches.
			mapaDeValores.put("destino", this.buscarSistemaCliente(filtro.getDestino()));
		}
		// Only one hierarchy filter applies, by precedence: grupo first, then item de natureza,
		// then natureza. If a grupo is given, the two others are ignored even when they are set.
		if (filtro.getGrupoObjetoAquisicao() != null || filtro.getItemNaturezaDespesa() != null
				|| filtro.getNaturezaDespesa() != null) {
			qlString.append(" INNER JOIN ob.familia.grupo.gruposPredecessores g ");
			if (filtro.getGrupoObjetoAquisicao() != null) {
				clausulaWhere += " AND g.grupoPai = :grupo ";
				mapaDeValores.put("grupo", filtro.getGrupoObjetoAquisicao());
			} else if (filtro.getItemNaturezaDespesa() != null) {
				clausulaWhere += " AND g.grupoPai.itemNaturezaDespesa = :itemNatureza ";
				mapaDeValores.put("itemNatureza", filtro.getItemNaturezaDespesa());
			} else if (filtro.getNaturezaDespesa() != null) {
				// Natureza de despesa needs one more join, through the parent group's expenditure
				// item, before its condition can be written.
				qlString.append(" INNER JOIN g.grupoPai.itemNaturezaDespesa i ");
				clausulaWhere += " AND i.naturezaDespesa =:naturezaDespesa ";
				mapaDeValores.put("naturezaDespesa", filtro.getNaturezaDespesa());

			}
		}
		qlString.append(clausulaWhere);
		// The description is appended after the WHERE clause and wrapped as %text%, and both sides
		// are upper-cased, so it is a case-insensitive substring match; null or empty skips it.
		if (filtro.getDescricao() != null && !filtro.getDescricao().isEmpty()) {
			qlString.append("AND upper(ob.descricaoDetalhada) like upper(:descricao) ");
			mapaDeValores.put("descricao", "%" + filtro.getDescricao() + "%");
		}
	}

	/**
	 * Busca a Familia do servico resultante ao produto.
	 */
	@Override
	public Familia buscarFamiliaServicoGeradorDoProduto(ObjetoLicitacao objetoLicitacaoProduto) {
		// Looks for services whose produtoResultante belongs to the given objetoLicitacao and
		// returns the first one's family, or null when none exist; any further matches are
		// ignored.
		Query query = em.createQuery(
				"SELECT objetoLicitacao.familia FROM ServicoBean sb WHERE sb.produtoResultante.objetoLicitacao = :objetoLicitacaoProduto");
		query.setParameter("objetoLicitacaoProduto", objetoLicitacaoProduto);
		List<FamiliaBean> resultList = query.getResultList();
		return resultList.isEmpty() ? null : resultList.get(0);
	}

	/**
	 * Retorna os Objetos de Licitacao (Bens e Servicos) que atendem o filtro da consulta.
	 */
	@Override
	public List<ObjetoLicitacao> buscarObjetoLicitacaoComFiltro(FiltroConsultaDoCatalogo filtro) {
		StringBuilder qlString = new StringBuilder("SELECT distinct(ob) FROM ObjetoLicitacaoBean ob ");
		HashMap<String, Object> mapaDeValores = new HashMap<>();
		this.criarFiltrosBasicosConsultaObjetoLicitacaoObjetoAquisicao(qlString, mapaDeValores, filtro, true);

		// Unlike the objetoAquisicao search, this compares the resumido code column for exact
		// equality, with no wildcard or suffix.
		if (filtro.getCodigoParcial() != null) {
			String codigo = "codigoSdabResumido";
			if (filtro.getDestino() == SistemaClienteEnum.SIFARE) {
				codigo = "codigoSifareResumido";
			}
			qlString.append("AND ob." + codigo + "=:codigo ");
			mapaDeValores.put("codigo", filtro.getCodigoParcial());
		}
		return realizarConsulta(qlString, mapaDeValores);
	}

	/**
	 * Retorna as familias que atendem a um filtro de consulta.
	 */
	@Override
	public List<Familia> buscarFamiliaComFiltro(FiltroConsultaDaFamilia filtro) {
		StringBuilder qlString = new StringBuilder("SELECT distinct(familia)  FROM FamiliaBean familia");
		HashMap<String, Object> parametros = new HashMap<>();

		// The WHERE text is built apart from the joins, as in the shared helper, because the code
		// filter and the hierarchy filter may both add joins.
		String clausulaWhere = " WHERE 1 = 1 ";
		if (filtro.getCodigoParcial() != null) {
			String codigo = "codigoSdabResumido";
			if (filtro.getDestino() == SistemaClienteEnum.SIFARE) {
				codigo = "codigoSifareResumido";
			}
			qlString.append(" INNER JOIN familia.objetosLicitacao ob ");
			clausulaWhere += "AND ob." + codigo + "= :codigo ";
			parametros.put("codigo", filtro.getCodigoParcial());
		}

		if (filtro.getDestino() != null) {
			// MEMBER OF tests the collection without a join, so the client system filter adds no
			// duplicate rows here.
			clausulaWhere += " AND :destino MEMBER OF familia.sistemasCliente ";
			parametros.put("destino", this.buscarSistemaCliente(filtro.getDestino()));
		}
		if (filtro.getGrupoObjetoAquisicao() != null || filtro.getItemNaturezaDespesa() != null
				|| filtro.getNaturezaDespesa() != null) {
			qlString.append(" INNER JOIN familia.grupo.gruposPredecessores g ");
			if (filtro.getGrupoObjetoAquisicao() != null) {
				clausulaWhere += " AND g.grupoPai = :grupo ";
				parametros.put("grupo", filtro.getGrupoObjetoAquisicao());
			} else if (filtro.getItemNaturezaDespesa() != null) {
				clausulaWhere += " AND g.grupoPai.itemNaturezaDespesa = :itemNatureza ";
				parametros.put("itemNatureza", filtro.getItemNaturezaDespesa());
			} else if (filtro.getNaturezaDespesa() != null) {
				qlString.append(" INNER JOIN g.grupoPai.itemNaturezaDespesa i ");
				clausulaWhere += " AND i.naturezaDespesa =:naturezaDespesa ";
				parametros.put("naturezaDespesa", filtro.getNaturezaDespesa());
			}
		}

		qlString.append(clausulaWhere);
		// Always present, so the filter must supply the tipos collection; it is bound as a whole
		// for the IN list.
		qlString.append(" AND familia.tipoObjetoLicitacao IN (:tipos) ");
		parametros.put("tipos", filtro.getTipos());

		if (filtro.getDescricao() != null && !filtro.getDescricao().isEmpty()) {
			qlString.append("AND upper(familia.descricao) like upper(:descricao) ");
			parametros.put("descricao", "%" + filtro.getDescricao() + "%");
		}
		qlString.append(" ORDER BY familia.descricao");
		return realizarConsulta(qlString, parametros);
	}

	/**
	 * @see CatalogoDao#buscarSistemaCliente(br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum)
	 */
	@Override
	public SistemaCliente buscarSistemaCliente(SistemaClienteEnum sistemaCliente) {
		// Returns the first SistemaClienteBean with that enum value, or null when none matches;
		// any duplicates beyond the first are ignored.
		Query query = em.createQuery("FROM SistemaClienteBean AS s where s.sistemaClienteEnum = :sistemaCliente");
		query.setParameter("sistemaCliente", sistemaCliente);
		List<SistemaCliente> resultList = query.getResultList();
		if (resultList == null || resultList.size() == 0) {
			return null;
		}
		return resultList.get(0);
	}

	@Override
	public List<SistemaCliente> buscarSistemasCliente(ObjetoAquisicao objetoAquisicao) {
		// Follows objetoAquisicao to its objetoLicitacao, then its family, and returns that
		// family's client systems; the argument's id must be set.
		String queryStr = "SELECT s FROM ObjetoAquisicaoBean o " +
				"JOIN o.objetoLicitacao.familia.sistemasCliente s " +
				"WHERE o.id = :id";

		return em.createQuery(queryStr)
				.setParameter("id", objetoAquisicao.getId())
				.getResultList();
	}

	@Override
	public ObjetoLicitacao buscarPorObjetoLicitacaoId(Long id) {
		// em.find returns null when no row has this id; buscarObjetoLicitacaoPorId below does the
		// same lookup.
		return em.find(ObjetoLicitacaoBean.class, id);
	}

	@Override
	public Familia buscarFamiliaPorDescricao(String descricao) {

		StringBuilder queryStr = new StringBuilder();
		// Exact, case-sensitive match on the description; when several families share it, the
		// first one returned is used.
		queryStr.append("FROM FamiliaBean f ");
		queryStr.append("WHERE f.descricao = :descricao");

		Query query = em.createQuery(queryStr.toString());
		query.setParameter("descricao", descricao);

		List<Familia> resultList = query.getResultList();

		if (!resultList.isEmpty()) {
			return resultList.get(0);
		}

		return null;
	}

	@Override
	public void salvarFamiliaEObjetosEmCascata(Familia familia) {
		// persist makes the given instance itself managed; it is not copied.
		em.persist(familia);
	}

	@Override
	public Familia atualizarFamiliaEObjetosEmCascata(Familia familia) {
		// merge returns the managed copy; callers must keep the returned object, because the
		// argument stays detached.
		return em.merge(familia);
	}

	@Override
	public ObjetoLicitacao atualizarObjetoLicitacao(ObjetoLicitacao objetoLicitacao) {
		return em.merge(objetoLicitacao);
	}

	@Override
	public void removerFamilia(Familia familia) {
		// remove needs a managed instance. The flush sends the DELETE now, so database constraint
		// errors come out of this call and not at commit.
		em.remove(familia);
		em.flush();
	}

	@Override
	public ObjetoLicitacao buscarObjetoLicitacaoPorCodigoSiasg(String codigoSiasg) {
		String queryStr = "FROM ObjetoLicitacaoBean WHERE codigoSiasg = :codigoSiasg";
		List resultList = em.createQuery(queryStr)
				.setParameter("codigoSiasg", codigoSiasg)
				.getResultList();
		// First match or null; the raw list is cast because the query is untyped.
		return resultList.isEmpty() ? null : (ObjetoLicitacao) resultList.get(0);
	}

	@Override
	public ObjetoLicitacao buscarObjetoLicitacaoPorId(Long objetoLicitacaoId) {
		return em.find(ObjetoLicitacaoBean.class, objetoLicitacaoId);
	}

	@Override
	public ObjetoLicitacao buscarObjetoLicitacaoPorDescricaoDetalhada(String descricaoDetalhada) {
		// Both sides are upper-cased, so the detailed description matches regardless of case, but
		// still as the whole text, not a substring.
		String queryStr = "FROM ObjetoLicitacaoBean WHERE upper(descricaoDetalhada) = upper(:descricaoDetalhada)";
		List resultList = em.createQuery(queryStr)
				.setParameter("descricaoDetalhada", descricaoDetalhada)
				.getResultList();
		return resultList.isEmpty() ? null : (ObjetoLicitacao) resultList.get(0);
	}

	@Override
	public Familia buscarFamiliaPorId(Long id) {
		return em.find(FamiliaBean.class, id);
	}

	@Override
	public List<ObjetoLicitacao> buscarObjetosLicitacaoDoGrupo(GrupoObjetoAquisicao grupo) {
		StringBuilder qryString = new StringBuilder();
		qryString.append("FROM ObjetoLicitacaoBean o ");
		// Compares the family's group directly, so objetoLicitacao entries in subgroups of this
		// group are not included.
		qryString.append("WHERE o.familia.grupo = :grupo");

		Query query = em.createQuery(qryString.toString());
		query = query.setParameter("grupo", grupo);
		return query.getResultList();
	}

	@Override
	public Produto buscarProdutoPorId(Long id) {
		return em.find(ProdutoBean.class, id);
	}

	/**
	 * Resgata servicos cujo produto resultante pertence ao objeto de licitacao informado.
	 */
	@Override
	public List<Servico> buscarServicosAssociados(ObjetoLicitacao objetoLicitacao) {
		StringBuilder qryString = new StringBuilder();
		qryString.append("FROM ServicoBean s");
		qryString.append(" WHERE s.produtoResultante.objetoLicitacao = :objetoLicitacao");

		Query query = em.createQuery(qryString.toString());
		query = query.setParameter("objetoLicitacao", objetoLicitacao);
		return query.getResultList();
	}

	@Override
	public EspecificacaoTecnica salvarEspecificacaoTecnica(EspecificacaoTecnica especificacaoTecnica) {
		// Stamps the current time on the passed object before merging, so the caller's instance is
		// changed too and the returned managed copy carries the same date.
		especificacaoTecnica.setData(new Date());
		return em.merge(especificacaoTecnica);
	}

	@Override
	public void removerEspecificacaoTecnica(EspecificacaoTecnica especificacaoTecnica) {
		em.remove(especificacaoTecnica);
	}

	@Override
	public EspecificacaoTecnica buscarEspecificacaoTecnicaComId(Long id) {
		return em.find(EspecificacaoTecnicaBean.class, id);
	}

	@Override
	public List<ObjetoLicitacao> buscarObjetosLicitacaoPorIds(Collection<Long> ids) {
		// Binds the whole id collection to the IN list; ids with no matching row are simply absent
		// from the result.
		StringBuffer hql = new StringBuffer();

		hql.append("FROM ObjetoLicitacaoBean ");
		hql.append("WHERE id in (:ids)");

		Query query = em.createQuery(hql.toString());
		query.setParameter("ids", ids);

		return query.getResultList();
	}

	@Override
	public List<ObjetoLicitacao> buscarTodosObjetosLicitacao() {
		StringBuffer hql = new StringBuffer();

		// No WHERE or ORDER BY, so this loads every ObjetoLicitacaoBean in the order the provider
		// returns them.
		hql.append("FROM ObjetoLicitacaoBean ");

		Query query = em.createQuery(hql.toString());

		return query.getResultList();
	}
}
