/*
 * Stores monthly inflation records and applies each new monthly rate to stored prices through JPA
 * bulk updates. The two lookups sort records by year and then month, newest first to find the
 * latest and oldest first to get the whole series. Each update method multiplies one price column
 * of one entity by the factor one plus the rate, so calling it twice applies the rate twice. The
 * ata item update covers two item entities and can limit them to the atas that AtaDao returns up
 * to a given year. Bulk updates run in the database and do not refresh entities already loaded in
 * the persistence context.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.ata.ejb.AtaBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaRegistroPrecoBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaSimplificadaBean;
import br.mil.aer.sdab.sia.dao.AtaDao;
import br.mil.aer.sdab.sia.dao.InflacaoMensalDao;
import br.mil.aer.sdab.sia.precoreferencia.inflacao.InflacaoMensal;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * The Class InflacaoMensalDaoBean.
 */
@Stateless
@LocalBinding(jndiBinding = "InflacaoMensalDaoBean/local")
public class InflacaoMensalDaoBean implements InflacaoMensalDao, Serializable {
	
	private static final long serialVersionUID = -6249887169445247813L;

	/**
	 * Injected from the "sia" persistence unit; every query and persist in this bean goes through
	 * it.
	 */
	@PersistenceContext(unitName = "sia")
	private EntityManager em;
	
	/**
	 * Used only by the private ata item update, to list the atas up to a given year.
	 */
	@EJB
	private AtaDao ataDao;
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.dao.InflacaoMensalDao#buscarUltimaInflacaoCadastrada()
	 */
	@Override
	public InflacaoMensal buscarUltimaInflacaoCadastrada() {
		// Sorting by year descending and then month descending puts the newest record first, so
		// January 2024 comes before December 2023.
		StringBuffer hql = new StringBuffer();
		hql.append("FROM InflacaoMensalBean");
		hql.append(" ORDER BY ano desc, mes desc");
		Query query = this.em.createQuery(hql.toString());
		// Only the newest row is needed.
		query.setMaxResults(1);
		
		// With no record stored the method returns null; otherwise the query is executed a second
		// time to fetch that single row.
		if (query.getResultList().isEmpty()) {
			return null;
		}
		
		return (InflacaoMensal) query.getResultList().get(0);
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.dao.InflacaoMensalDao#persistInflacaoMensal(br.mil.aer.sdab.sia.precoreferencia.inflacao.InflacaoMensal)
	 */
	@Override
	public void persistInflacaoMensal(InflacaoMensal inflacaoMensal) {
		// Saving a rate changes no price; the update methods below apply it.
		this.em.persist(inflacaoMensal);
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.dao.InflacaoMensalDao#buscarTodasInflacoesEmOrdemCrescente()
	 */
	@Override
	public List<InflacaoMensal> buscarTodasInflacoesEmOrdemCrescente() {
		StringBuffer hql = new StringBuffer();
		hql.append("FROM InflacaoMensalBean");
		// Ascending order returns the series chronologically, oldest month first.
		hql.append(" ORDER BY ano, mes");
		return this.em.createQuery(hql.toString()).getResultList();
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.dao.InflacaoMensalDao#atualizarPrecoConsolidadoDosObjetosLicitacao(br.mil.aer.sdab.sia.precoreferencia.inflacao.InflacaoMensal)
	 */
	@Override
	public void atualizarPrecoConsolidadoDosObjetosLicitacao(InflacaoMensal novaInflacaoMensal) {
		StringBuffer hql = new StringBuffer();
		hql.append("UPDATE PrecoHistoricoConsolidadoBean pr");
		// The statement has no WHERE clause, so every consolidated historical price is multiplied.
		hql.append(" SET pr.precoHistoricoPonderadoAtualizado = pr.precoHistoricoPonderadoAtualizado * :indiceInflacao");
		
		Query query = this.em.createQuery(hql.toString());
		// The rate is a fraction: 0.005 gives a factor of 1.005, and a price of 200 becomes 201. A
		// null rate makes add throw a NullPointerException before any update runs.
		BigDecimal indiceInflacao = new BigDecimal(1).add(novaInflacaoMensal.getValor());
		query.setParameter("indiceInflacao", indiceInflacao);
		query.executeUpdate();
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.dao.InflacaoMensalDao#atualizarPrecoHistoricoAnual(br.mil.aer.sdab.sia.precoreferencia.inflacao.InflacaoMensal)
	 */
	@Override
	public void atualizarPrecoHistoricoAnual(InflacaoMensal novaInflacaoMensal) {
		StringBuffer hql = new StringBuffer();
		hql.append("UPDATE PrecoHistoricoAnualBean prAnual");
		// Every annual historical average is multiplied, with no filter.
		hql.append(" SET prAnual.mediaAtualizada = prAnual.mediaAtualizada * :indiceInflacao");
		
		Query query = this.em.createQuery(hql.toString());
		BigDecimal indiceInflacao = new BigDecimal(1).add(novaInflacaoMensal.getValor());
		query.setParameter("indiceInflacao", indiceInflacao);
		query.executeUpdate();
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.dao.InflacaoMensalDao#atualizarFipe(br.mil.aer.sdab.sia.precoreferencia.inflacao.InflacaoMensal)
	 */
	@Override
	public void atualizarFipe(InflacaoMensal novaInflacaoMensal) {
		StringBuffer hql = new StringBuffer();
		hql.append("UPDATE ItemFipeBean item");
		// Every FIPE item is multiplied, with no filter.
		hql.append(" SET item.valorAtualizado = item.valorAtualizado * :indiceInflacao");

		Query query = this.em.createQuery(hql.toString());
		BigDecimal indiceInflacao = new BigDecimal(1).add(novaInflacaoMensal.getValor());
		query.setParameter("indiceInflacao", indiceInflacao);
		query.executeUpdate();
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.dao.InflacaoMensalDao#atualizarItensAtas(br.mil.aer.sdab.sia.precoreferencia.inflacao.InflacaoMensal, java.lang.Integer)
	 */
	@Override
	public void atualizarItensAtas(InflacaoMensal novaInflacaoMensal, Integer ano) {
		// Both item kinds get the same factor and the same year filter; a null year updates every
		// item of both kinds.
		this.atualizarItensAtas(ItemAtaRegistroPrecoBean.class.getSimpleName(), novaInflacaoMensal, ano);
		this.atualizarItensAtas(ItemAtaSimplificadaBean.class.getSimpleName(), novaInflacaoMensal, ano);
	}
	
	/**
	 * Applies the inflation index to the updated unit price of the items of the given ata item class,
	 * restricted to the atas up to the given year when one is informed.
	 *
	 * @param classeItemAta the classe item ata
	 * @param novaInflacaoMensal the nova inflacao mensal
	 * @param ano the ano
	 */
	private void atualizarItensAtas(String classeItemAta, InflacaoMensal novaInflacaoMensal, Integer ano) {
		StringBuffer hql = new StringBuffer();
		// The simple class name is used as the entity name in HQL, so this relies on each item
		// entity keeping its default entity name.
		hql.append("UPDATE " +classeItemAta+ " item");
		hql.append(" SET item.precoUnitarioAtualizado = item.precoUnitarioAtualizado * :indiceInflacao");
		if (ano != null) {
			hql.append(" WHERE item.ata in (:atasDoAno)");
		}
		
		Query query = this.em.createQuery(hql.toString());
		BigDecimal indiceInflacao = new BigDecimal(1).add(novaInflacaoMensal.getValor());
		query.setParameter("indiceInflacao", indiceInflacao);
		if (ano != null) {
			// The year filter is expressed as the list of atas from the start up to that year, not
			// as a date condition on the items.
			List<AtaBean> atasDoAno = this.ataDao.buscarAtasDoInicioAteAno(ano);
			// An empty IN list is no HQL: with no ata up to that year there is no item to update.
			if (atasDoAno.isEmpty()) {
				return;
			}
			query.setParameter("atasDoAno", atasDoAno);
		}
		// Without a year filter, every item of the given kind is multiplied.
		query.executeUpdate();
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.dao.InflacaoMensalDao#atualizarPrecoMercado(br.mil.aer.sdab.sia.precoreferencia.inflacao.InflacaoMensal)
	 */
	@Override
	public void atualizarPrecoMercado(InflacaoMensal novaInflacaoMensal) {
		StringBuffer hql = new StringBuffer();
		hql.append("UPDATE PrecoMercadoBean precoMercado");
		// Every market price average is multiplied, with no filter.
		hql.append(" SET precoMercado.mediaAtualizada = precoMercado.mediaAtualizada * :indiceInflacao");
		
		Query query = this.em.createQuery(hql.toString());
		BigDecimal indiceInflacao = new BigDecimal(1).add(novaInflacaoMensal.getValor());
		query.setParameter("indiceInflacao", indiceInflacao);
		query.executeUpdate();
	}
	
}
