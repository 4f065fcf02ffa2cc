/*
 * Reads and appends the history entries of a tender process through the "sia" EntityManager. This
 * class only adds entries; it never edits or removes them.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.dao.HistoricoLicitacaoDao;
import br.mil.aer.sdab.sia.tender.HistoricoLicitacao;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;

import java.io.Serializable;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding="HistoricoLicitacaoDaoBean/local")
public class HistoricoLicitacaoDaoBean implements HistoricoLicitacaoDao, Serializable {

	private static final long serialVersionUID = -5674907651067957737L;

	@PersistenceContext(unitName = "sia")
	private EntityManager em;
	
	/**
	 * All history entries of the tender, oldest first.
	 */
	@Override
	public List<HistoricoLicitacao> buscarHistoricoLicitacao(TenderProcessBase licitacao) {
		// Filters on the licitacao entity itself, so the argument must be an entity the provider
		// can match by identity.
		return em.createQuery(" FROM HistoricoLicitacaoBean WHERE licitacao =:licitacao ORDER BY data")
		.setParameter("licitacao", licitacao)
		.getResultList();
	}
	
	@Override
	public void salvar(HistoricoLicitacao historicoLicitacao){
		// persist expects a new entity, so each call records a separate history entry.
		em.persist(historicoLicitacao);
	}
}
