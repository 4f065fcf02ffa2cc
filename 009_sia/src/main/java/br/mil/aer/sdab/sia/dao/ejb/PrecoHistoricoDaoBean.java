/*
 * Builds each bid object's historical price for a year and checks whether one was already
 * recorded. Two grouped queries, one over price-registration ata items and one over simplified ata
 * items, sum quantity and quantity times updated unit price per bid object, with the rows keyed by
 * bid object id. gerarPrecoHistoricoParaAno merges both result sets, loads the matching bid
 * objects through CatalogoManager, computes a quantity-weighted mean and stores it with
 * GenericDao.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.ata.enums.StatusAta;
import br.mil.aer.sdab.sia.dao.GenericDao;
import br.mil.aer.sdab.sia.dao.PrecoHistoricoDao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "PrecoHistoricoDaoBean/local")
public class PrecoHistoricoDaoBean implements PrecoHistoricoDao, Serializable {
	
	/**
	 * Serial.
	 */
	private static final long serialVersionUID = 4767901846684027506L;

	@EJB
	private CatalogoManager catalogoManager;
	
	@EJB
	private GenericDao genericDao;
	
	@PersistenceContext(unitName = "sia")
	private EntityManager em;
	
	@Override
	public boolean existePrecoHistoricoParaAno(Integer ano) {
		StringBuffer hql = new StringBuffer();
		hql.append("FROM PrecoHistoricoConsolidadoBean");
		hql.append(" WHERE ultimoAnoEmQueFoiUtilizado = :ano");
		
		Query query = em.createQuery(hql.toString());
		query.setParameter("ano", ano);
		// Only existence matters, so at most one row is fetched.
		query.setMaxResults(1);
		return !query.getResultList().isEmpty();
	}

	@Override
	public void gerarPrecoHistoricoParaAno(Integer ano) {
		//Fazendo queries agregadas para cada caso de processamento
		Map<Long, Object[]> mapRegistroPreco =
				criarMapPrecoHistoricoParaAno("ItemAtaRegistroPrecoBean", ano);
		// Each map value is a query row: index 0 holds the bid object id, 1 the quantity sum, and
		// 2 the sum of quantity times price.
		Map<Long, Object[]> mapSimplificada =
				criarMapPrecoHistoricoParaAno("ItemAtaSimplificadaBean", ano);
		
		// The union of ids covers bid objects found in only one kind of ata as well as those found
		// in both.
		Set<Long> ids = new HashSet<Long>();
		ids.addAll(mapRegistroPreco.keySet());
		ids.addAll(mapSimplificada.keySet());
		
		// With no ata items for the year there is nothing to compute, so the catalog lookup is
		// skipped.
		if (ids.isEmpty()) {
			return;
		}
		List<ObjetoLicitacao> objetosLicitacao = catalogoManager.buscarObjetosLicitacaoPorIds(ids);
		Map<Long, ObjetoLicitacao> map = criarMapObjetoLicitacao(objetosLicitacao);
		
		map.entrySet();
		
		//Fazendo o processamento do preço quando ele possui simultaneamente preço de processo licitatório padrão
		//e preço de processo licitatório simplificado
		
		
		for (Long objetoLicitacaoId : ids) {
			Object[]linhaRegistroPreco = mapRegistroPreco.get(objetoLicitacaoId);
			Object[]linhaSimplificada = mapSimplificada.get(objetoLicitacaoId);
			
			// Sums default to zero, so a bid object missing from one map gets nothing from that
			// kind of ata.
			BigDecimal somaQuantidadeRP = BigDecimal.ZERO;
			BigDecimal somaQuantidadeVezesPrecoRP = BigDecimal.ZERO;
			
			if (linhaRegistroPreco != null) {
				somaQuantidadeRP = (BigDecimal) linhaRegistroPreco[1];
				somaQuantidadeVezesPrecoRP = (BigDecimal) linhaRegistroPreco[2];
			}
			
			BigDecimal somaQuantidadeSimplificada = BigDecimal.ZERO;
			BigDecimal somaQuantidadeVezesPrecoSimplificada = BigDecimal.ZERO;
			
			if (linhaSimplificada != null) {
				somaQuantidadeSimplificada = (BigDecimal) linhaSimplificada[1];
				somaQuantidadeVezesPrecoSimplificada = (BigDecimal) linhaSimplificada[2];
			}			
			
			BigDecimal somaQuantidade = somaQuantidadeRP.add(somaQuantidadeSimplificada); 

			BigDecimal somaQuantidadeVezesPreco = somaQuantidadeVezesPrecoRP.
					add(somaQuantidadeVezesPrecoSimplificada);
			
			// Weighted mean rounded half-up to two places; e.g. registration sums 10 and 50 plus
			// simplified sums 30 and 210 give 260 / 40 = 6.50.
			BigDecimal media = somaQuantidadeVezesPreco.divide(somaQuantidade, 2, RoundingMode.HALF_UP);
			
			ObjetoLicitacao objetoLicitacao = map.get(objetoLicitacaoId); 
			objetoLicitacao.adicionarPrecoHistorico(ano, media);
			
        	// A price history that already has an id is merged; a new one is persisted.
        	if (objetoLicitacao.getPrecoHistorico().getId() != null) {
        		genericDao.merge(objetoLicitacao.getPrecoHistorico());
        	}else{
        		genericDao.persist(objetoLicitacao.getPrecoHistorico());
        	}
		}

	}
	
	private Map<Long, ObjetoLicitacao> criarMapObjetoLicitacao(List<ObjetoLicitacao> objetosLicitacao) {
		Map<Long, ObjetoLicitacao> map = new HashMap<Long, ObjetoLicitacao>();
		for (ObjetoLicitacao objetoLicitacao : objetosLicitacao) {
			map.put(objetoLicitacao.getId(), objetoLicitacao);
		}
		return map;
	}

	/**
	 * The entity name is concatenated into the query, so tipoItemAta must name a mapped item-ata
	 * entity. Only atas whose status is in StatusAta.statusConsiderarNoBatchPrecoHistorico() are
	 * counted, and only those whose number ends with a slash followed by the year.
	 */
	private Map<Long, Object[]> criarMapPrecoHistoricoParaAno(String tipoItemAta, Integer ano) {
		StringBuffer hql = new StringBuffer();
		hql.append("SELECT itemAta.objetoLicitacao.id, SUM(itemAta.quantidade) as somaQuantidade, SUM(itemAta.quantidade * itemAta.precoUnitarioAtualizado) as somaQuantidadeVezesPreco");
		hql.append(" FROM " + tipoItemAta + " itemAta");
		hql.append(" WHERE itemAta.ata.status in (:status)");
		hql.append(" AND itemAta.ata.numeroAta like :numeroAtaDoAnoCorrespondente");
		hql.append(" GROUP BY itemAta.objetoLicitacao.id");
		
		Query query = em.createQuery(hql.toString());
		query.setParameter("status", StatusAta.statusConsiderarNoBatchPrecoHistorico());
		query.setParameter("numeroAtaDoAnoCorrespondente", "%/" + ano);

		Map<Long, Object[]> map = new HashMap<Long, Object[]>();

		for (Object obj : query.getResultList()) {
			Object[] linha = (Object[])obj;
			Long objetoLicitacaoId = (Long)linha[0];
			map.put(objetoLicitacaoId, linha);
		}
		return map;

	}

}
