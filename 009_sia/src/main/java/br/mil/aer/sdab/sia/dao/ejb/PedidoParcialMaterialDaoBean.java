/*
 * Stateless data-access bean for partial material requests (PedidoParcialMaterialBean) and their
 * items, working through the container-injected "sia" persistence context. Lookups by id come in
 * two forms: the plain one returns the entity as loaded, while the resolving one first loads its
 * lazy collections and then regroups its items, so callers can read them after the bean returns.
 * The filtered search builds its query text with named parameters, adding one condition for each
 * filter field that is set. Other queries sum item quantities or values per ata item, and link
 * requests to generated commitments through ConfirmarEmpenhoSiafiPPMBean.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.ata.ejb.AtaRegistroPrecoBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaRegistroPrecoBean;
import br.mil.aer.sdab.sia.dao.PedidoParcialMaterialDao;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.ppm.ejb.ItemPPMBean;
import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;
import br.mil.aer.sdab.sia.ppm.filtro.FiltroConsultaPPM;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "PedidoParcialMaterialDaoBean/local")
public class PedidoParcialMaterialDaoBean implements PedidoParcialMaterialDao,
		Serializable {

	private static final long serialVersionUID = -5871947413273596640L;

	@PersistenceContext(unitName ="sia")
	protected EntityManager em;

	@Override
	public PedidoParcialMaterialBean buscarPorIdResolvendoLazies(Long id) {
		// Composes the two lookups: the plain find runs first and its result is passed to
		// resolverLazies.
		return resolverLazies(buscarPorIdSemResolverLazies(id));
	}

	@Override
	public PedidoParcialMaterialBean buscarPorIdSemResolverLazies(Long id) {
		return em.find(PedidoParcialMaterialBean.class, id);
	}

	/**
	 * Calling size() on each lazy collection forces it to load while the persistence context is
	 * open; without this, reading those collections after the bean returns could fail. The items
	 * are loaded before agruparItensConformeItemAta runs, since the grouping reads them.
	 */
	private PedidoParcialMaterialBean resolverLazies(	PedidoParcialMaterialBean ppm) {
		ppm.getItensPPM().size();
		// For every item of the request's ata, its own request items and the acquisition objects
		// of its bid object are loaded as well.
		for (ItemAtaRegistroPrecoBean itemAta : ppm.getAta().getItensAta()) {
			itemAta.getItensPPM().size();
			itemAta.getObjetoLicitacao().getObjetosAquisicao().size();
		}
		ppm.getMetas().size();
		
		ppm.agruparItensConformeItemAta();
		return ppm;
	}

	@Override
	public void salvar(PedidoParcialMaterialBean ppm) {
		em.persist(ppm);
	}

	@Override
	public PedidoParcialMaterialBean atualizar(PedidoParcialMaterialBean ppm) {
		return em.merge(ppm);
	}

	@Override
	public void deletarItem(ItemPPMBean itemPpm) {
		em.remove(itemPpm);
	}

	@Override
	public ItemPPMBean buscarItemPorId(Long id) {
		return em.find(ItemPPMBean.class, id);
	}

	@Override
	public List<PedidoParcialMaterialBean> buscarComFiltro(
			FiltroConsultaPPM filtro) {
		// DISTINCT is needed because the optional join on ata items can return the same request
		// once per matching item.
		StringBuilder queryStr = new StringBuilder(
				"SELECT distinct ppm FROM PedidoParcialMaterialBean  ppm "
						+ "JOIN ppm.ata.nup.process processo ");
		// The WHERE clause is kept in its own builder so the optional join can still be added to
		// the FROM part ahead of it; "1 = 1" lets every later condition start with AND.
		StringBuilder clauslaWhere = new StringBuilder("WHERE 1 = 1");
		Map<String, Object> parametros = new HashMap<String, Object>();

		if (filtro.getObjetoLicitacao() != null) {
			queryStr.append(" INNER JOIN ppm.ata.itensAta itemAta ");
			clauslaWhere.append(" AND itemAta.objetoLicitacao =:objetoLicitacao");
			parametros
					.put("objetoLicitacao", filtro.getObjetoLicitacao());
		}

		// From here on, conditions are appended directly to the query, so no join can be added
		// after this point.
		queryStr.append(clauslaWhere.toString());

		if (filtro.getStatus() != null) {
			queryStr.append(" AND ppm.status = :status");
			parametros.put("status", filtro.getStatus());
		}
		
		// Empty strings are skipped like null. The value is wrapped in % so it matches anywhere,
		// e.g. "12" matches both "A123" and "120".
		if (filtro.getNumeroPPM() != null && !filtro.getNumeroPPM().isEmpty() ) {
			queryStr.append(" AND ppm.numero like :numero");
			parametros.put("numero", "%" + filtro.getNumeroPPM() + "%" );
		}
		
		if (filtro.getAta() != null ) {
			queryStr.append(" AND ppm.ata =:ata");
			parametros.put("ata", filtro.getAta() );
		}
		
		if (filtro.getDivisao() != null ) {
			queryStr.append(" AND ppm.divisao =:divisao");
			parametros.put("divisao", filtro.getDivisao() );
		}
		
		if (filtro.getNumeroProcessoLicitatorio() != null && !filtro.getNumeroProcessoLicitatorio().isEmpty() ) {
			queryStr.append(" AND processo.number like :numeroLicitacao");
			parametros.put("numeroLicitacao", "%" + filtro.getNumeroProcessoLicitatorio() + "%" );
		}
		
		if (filtro.getNup() != null ) {
			queryStr.append(" AND ppm.ata.nup =:nup");
			parametros.put("nup", filtro.getNup() );
		}
		
		if (filtro.getFornecedor() != null ) {
			queryStr.append(" AND ppm.ata.fornecedor =:fornecedor");
			parametros.put("fornecedor", filtro.getFornecedor() );
		}
		
		if (filtro.getDataInicio() != null ) {
			queryStr.append(" AND ppm.dataCriacao >= :dataInicio");
			parametros.put("dataInicio", filtro.getDataInicio() );
		}
		
		if (filtro.getDataFinal() != null ) {
			queryStr.append(" AND ppm.dataCriacao <= :dataFinal");
			parametros.put("dataFinal", filtro.getDataFinal() );
		}

		Query query = em.createQuery(queryStr.toString());
		// Each key in the map matches exactly one placeholder appended above, so each named
		// parameter is bound once.
		for (String key : parametros.keySet()) {
			query.setParameter(key, parametros.get(key));
		}

		return query.getResultList();
	}

	/**
	 * Returns null when no request has the number, and the first row when several do.
	 */
	@Override
	public PedidoParcialMaterialBean buscarPorNumero(String numero) {
		Query query = em
				.createQuery("FROM PedidoParcialMaterialBean WHERE numero = :numero");
		query.setParameter("numero", numero);

		List<PedidoParcialMaterialBean> resultList = query.getResultList();
		if (resultList.isEmpty()) {
			return null;
		} else {
			return resultList.get(0);
		}
	}

	/**
	 * For common-service items the requested value is summed, otherwise the quantity, over the
	 * items of the given request that point to that ata item. COALESCE turns a sum over no rows
	 * into 0, so the result is not null; the cast expects the summed field to map to BigDecimal.
	 */
	@Override
	public BigDecimal qtdeMaxDisponivelPorItemAta(Long ppmId, ItemAtaBean itemAta) {
		String colunaSoma = null;
		if (itemAta.isServicoComum()) {
			colunaSoma = "valorSolicitado";
		} else {
			colunaSoma = "quantidade";
		}

		Query query = em
				.createQuery("SELECT COALESCE(SUM(i."
						+ colunaSoma
						+ "), 0) "
						+ "FROM ItemPPMBean i "
						+ "WHERE i.pedidoParcialMaterial.id = :ppmId AND i.itemAta.id = :itemAtaId");
		query.setParameter("ppmId", ppmId);
		query.setParameter("itemAtaId", itemAta.getId());

		return (BigDecimal) query.getSingleResult();
	}

	/**
	 * Finds the commitment generated for the request through its confirmation record; returns null
	 * when there is none and the first one when several match.
	 */
	@Override
	public NoteOrder buscarEmpenhoGeradoAutomaticamente(PedidoParcialMaterialBean ppm) {
		Query query = em.createQuery("SELECT confirmarEmpenho.PPM.empenhoGerado FROM ConfirmarEmpenhoSiafiPPMBean confirmarEmpenho WHERE confirmarEmpenho.PPM = :ppm");
		query.setParameter("ppm", ppm);
		
		List<NoteOrder> resultList = query.getResultList();
		return resultList.isEmpty()?null:resultList.get(0);
	}

	/**
	 * Reverse of the lookup above: finds the request whose generated commitment is the given one,
	 * or null when none has it.
	 */
	@Override
	public PedidoParcialMaterialBean buscarPpmAssociadoAoEmpenho(NoteOrder empenho) {
		Query query = em.createQuery("SELECT c.PPM FROM ConfirmarEmpenhoSiafiPPMBean c WHERE c.PPM.empenhoGerado = :empenho");
		query.setParameter("empenho", empenho);
		List<PedidoParcialMaterialBean> resultList = query.getResultList();
		return  resultList.isEmpty()?null:resultList.get(0);
	}
	
	/**
	 * Returns every request of the given ata, unordered, with no collections forced to load.
	 */
	@Override
	public List<PedidoParcialMaterialBean> buscarPPMsPorAta(AtaRegistroPrecoBean ata) {
		StringBuilder qryString = new StringBuilder();
		qryString.append("SELECT ppm FROM PedidoParcialMaterialBean ppm ");
		qryString.append("WHERE ppm.ata = :ata");
		
		Query query = em.createQuery(qryString.toString());
		query.setParameter("ata", ata);
		
		return query.getResultList();
	}

	

}
