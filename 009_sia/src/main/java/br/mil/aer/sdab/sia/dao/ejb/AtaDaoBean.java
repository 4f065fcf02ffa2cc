/*
 * Stateless data access for atas (AtaBean) and their items (ItemAtaBean), all through one injected
 * "sia" entity manager. The central search, buscarAtasComOFiltro, builds a JPQL string step by
 * step from a FiltroConsultaAtas and collects named parameters in a map that is bound only after
 * the text is complete. When the filter has no type but needs the item join, the method calls
 * itself once per TipoAta and merges the results. Saving and updating first copy each item's unit
 * price into its updated price. The other methods are single-condition lookups over atas, items
 * and tender processes.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.ata.ejb.AtaBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaBean;
import br.mil.aer.sdab.sia.ata.enums.TipoAta;
import br.mil.aer.sdab.sia.ata.filtro.FiltroConsultaAtas;
import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.dao.AtaDao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "AtaDaoBean/local")
public class AtaDaoBean implements AtaDao, Serializable {

	private static final long serialVersionUID = 7306067507223083193L;

	/**
	 * Injected by the container for persistence unit "sia"; every query and write in this bean
	 * goes through it.
	 */
	@PersistenceContext(unitName = "sia")
	private EntityManager em;

	@Override
	public AtaBean buscarId(Long id) {
		return em.find(AtaBean.class, id);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<AtaBean> buscarAtasComOFiltro(FiltroConsultaAtas filtro) {

		Map<String, Object> mapaValores = new HashMap<String, Object>();

		TipoAta tipoAta = filtro.getTipoAta();
		// Only the subclasses map itensAta, so a search that joins the items runs once per type
		// and the results are put together in ata-number order.
		if (tipoAta == null && (filtro.getObjetoLicitacao() != null || filtro.getDestino() != null)) {
			List<AtaBean> atas = new ArrayList<AtaBean>();
			try {
				for (TipoAta tipo : TipoAta.values()) {
					filtro.setTipoAta(tipo);
					// The recursive call sees a non-null type, so it skips this branch and
					// searches that type's own entity. The filter object is changed in place for
					// the duration of the loop.
					atas.addAll(buscarAtasComOFiltro(filtro));
				}
			} finally {
				// Restores the caller's filter even if a query throws, so the caller does not get
				// back a filter that has a type set.
				filtro.setTipoAta(null);
			}
			Collections.sort(atas);
			return atas;
		}
		// With no type, the base AtaBean entity is searched; this branch is only reached without a
		// type when the filter needs no item join.
		String nomeEntidade = (tipoAta == null) ? "AtaBean" : tipoAta.getNomeClasseAssociada();

		// DISTINCT is needed because the item joins give one row per matching item, so an ata with
		// several matching items would otherwise repeat.
		StringBuilder qlQuery = new StringBuilder("SELECT distinct ata FROM " + nomeEntidade + " ata ");

		// "1 = 1" lets every following condition start with AND
		if (filtro.getObjetoLicitacao() == null && filtro.getDestino() == null) {
			qlQuery.append(" WHERE 1 = 1");
		} else {
			qlQuery.append(" JOIN ata.itensAta item");
			if (filtro.getDestino() != null) {
				qlQuery.append(" JOIN item.objetoLicitacao.familia.sistemasCliente destino");
				qlQuery.append(" WHERE destino.sistemaClienteEnum = :destino");
				mapaValores.put("destino", filtro.getDestino());
			}
			if (filtro.getObjetoLicitacao() != null) {
				// In the join branch a WHERE has always been written by this point, because at
				// least one of destino or objetoLicitacao is set. That is what lets all later
				// conditions start with AND.
				String clausula = " " + ((mapaValores.get("destino") == null) ? "WHERE" : "AND");
				qlQuery.append(clausula);
				qlQuery.append(" item.objetoLicitacao = :objetoLicitacao");
				mapaValores.put("objetoLicitacao", filtro.getObjetoLicitacao());
			}
		}
		if (filtro.getNumeroAta() != null && !filtro.getNumeroAta().isEmpty()) {
			qlQuery.append(" AND ata.numeroAta LIKE :numeroAta");
			// Wrapped in % on both sides, so "12" matches any ata number that contains 12.
			mapaValores.put("numeroAta", "%" + filtro.getNumeroAta() + "%");
		}
		if (filtro.getNup() != null) {
			qlQuery.append(" AND ata.nup = :nup");
			mapaValores.put("nup", filtro.getNup());
		}
		if (filtro.getFornecedor() != null) {
			qlQuery.append(" AND ata.fornecedor = :fornecedor");
			mapaValores.put("fornecedor", filtro.getFornecedor());
		}
		if (filtro.getStatusAta() != null) {
			qlQuery.append(" AND ata.status = :statusAta");
			mapaValores.put("statusAta", filtro.getStatusAta());
		}
		if (filtro.getInicioPeriodoCriacao() != null) {
			qlQuery.append(" AND ata.dataCriacao >= :inicioPeriodoCriacao");
			mapaValores.put("inicioPeriodoCriacao", filtro.getInicioPeriodoCriacao());
		}
		if (filtro.getFimPeriodoCriacao() != null) {
			qlQuery.append(" AND ata.dataCriacao <= :fimPeriodoCriacao");
			mapaValores.put("fimPeriodoCriacao", filtro.getFimPeriodoCriacao());
		}
		if (filtro.getInicioPeriodoVigencia() != null) {
			// Keeps an ata unless its validity ended before the range start. Together with the
			// next condition, an ata is kept when its validity interval overlaps the filter range,
			// and touching endpoints count as overlap.
			qlQuery.append(" AND NOT (ata.dataVigenciaFim < :inicioPeriodoVigencia)");
			mapaValores.put("inicioPeriodoVigencia", filtro.getInicioPeriodoVigencia());
		}
		if (filtro.getFimPeriodoVigencia() != null) {
			qlQuery.append(" AND NOT (ata.dataVigenciaInicio > :fimPeriodoVigencia)");
			mapaValores.put("fimPeriodoVigencia", filtro.getFimPeriodoVigencia());
		}
		YesNo adesaoRegistroPreco = filtro.getAdesaoRegistroPreco();
		if (adesaoRegistroPreco != null) {
			qlQuery.append(" AND ata.adesaoRegistroPreco = :adesaoRegistroPreco");
			// The YesNo choice is turned into a boolean before binding: YES gives true and NO
			// gives false.
			boolean valor = adesaoRegistroPreco.equals(YesNo.YES);
			mapaValores.put("adesaoRegistroPreco", valor);
		}

		qlQuery.append(" ORDER BY ata.numeroAta");

		Query qry = em.createQuery(qlQuery.toString());
		// Only parameters that some condition added are bound, so the query text and the bindings
		// always match.
		for (String key : mapaValores.keySet()) {
			qry.setParameter(key, mapaValores.get(key));
		}

		return qry.getResultList();
	}

	@Override
	public void salvar(AtaBean ata) {
		for (ItemAtaBean item : ata.getItensAta()) {
			// Every save resets the updated price to the item's base unit price.
			item.setPrecoUnitarioAtualizado(item.getPrecoUnitario());
		}
		em.persist(ata);
	}

	@Override
	public AtaBean atualizar(AtaBean ata) {
		for (ItemAtaBean item : ata.getItensAta()) {
			// The same reset happens on update, so any earlier updated price is overwritten before
			// the merge.
			item.setPrecoUnitarioAtualizado(item.getPrecoUnitario());
		}
		return em.merge(ata);
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean numeroAtaExistente(String numeroAta) {
		// Returns true when at least one ata already has exactly this number; all matching rows
		// are loaded just to test for emptiness.
		return !em.createQuery(" FROM AtaBean WHERE numeroAta = :numeroAta").setParameter("numeroAta", numeroAta).getResultList().isEmpty();
	}

	@Override
	public ItemAtaBean buscarItemAtaId(Long id) {
		return em.find(ItemAtaBean.class, id);
	}

	@Override
	public ItemAtaBean atualizarItemAta(ItemAtaBean itemAta) {
		return em.merge(itemAta);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ItemAtaBean> buscarItensAtaComObjetosLicitacao(List<ObjetoLicitacao> objetosLicitacao) {
		StringBuilder qryString = new StringBuilder();
		qryString.append("FROM ItemAtaBean i ");
		qryString.append("where i.objetoLicitacao in (:objetosLicitacao)");

		Query qry = em.createQuery(qryString.toString());
		qry.setParameter("objetosLicitacao", objetosLicitacao);

		return qry.getResultList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ItemAtaBean> buscarItensAtaComObjetoLicitacao(ObjetoLicitacao objetoLicitacao) {
		StringBuilder qryString = new StringBuilder();
		qryString.append("FROM ItemAtaBean i ");
		qryString.append("WHERE i.objetoLicitacao = :objetoLicitacao");

		Query qry = em.createQuery(qryString.toString());
		qry.setParameter("objetoLicitacao", objetoLicitacao);

		return qry.getResultList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<AtaBean> buscarAtasPorLicitacao(Tender nupLicitacao) {
		StringBuilder qryString = new StringBuilder();
		// nup is compared against the Tender entity itself, not against a text number.
		qryString.append("FROM AtaBean ab");
		qryString.append(" where ab.nup = :nupLicitacao");

		Query qry = em.createQuery(qryString.toString());
		qry.setParameter("nupLicitacao", nupLicitacao);

		return qry.getResultList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<AtaBean> buscarAtasDoInicioAteAno(Integer ano) {
		StringBuilder qryString = new StringBuilder();
		qryString.append("FROM AtaBean ata");
		// Starting from a false term lets each year be appended with OR. If ano is before 2004 no
		// terms are added and the query returns nothing. ano must not be null, because intValue()
		// is called on it.
		qryString.append(" WHERE (0 = 1");

		// Ata numbers end in "/<year>"; match every year from 2004 up to the given one
		for (int anoCorrespondente = 2004; anoCorrespondente <= ano.intValue(); anoCorrespondente++) {
			// Each year gets its own parameter name. For example, ano 2006 gives three terms,
			// named with suffixes 2004, 2005 and 2006.
			qryString.append(" OR ata.numeroAta like :numeroAtaAnoCorrespondente" + anoCorrespondente);
		}

		qryString.append(")");

		Query qry = em.createQuery(qryString.toString());

		for (int anoCorrespondente = 2004; anoCorrespondente <= ano.intValue(); anoCorrespondente++) {
			// Binds "%/2004", "%/2005" and so on, each matching numbers that end in that year.
			qry.setParameter("numeroAtaAnoCorrespondente" + anoCorrespondente, "%/" + anoCorrespondente);
		}

		return qry.getResultList();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<TenderProcessBase> buscarLicitacaoPorNup(Tender nup) {
		StringBuilder qryString = new StringBuilder();
		// Queries the TenderProcessBaseBean entity, but the results are returned typed as
		// TenderProcessBase.
		qryString.append("FROM TenderProcessBaseBean tpb");
		qryString.append(" WHERE tpb.tender = :nup");

		Query query = em.createQuery(qryString.toString());
		query.setParameter("nup", nup);
		return query.getResultList();
	}
}
