/*
 * Thin wrapper over the "sia" EntityManager. It offers a merge for any entity, a persist for
 * consolidated historical prices and a removal for market prices.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.dao.GenericDao;
import br.mil.aer.sdab.sia.precoreferencia.historico.PrecoHistoricoConsolidado;
import br.mil.aer.sdab.sia.precoreferencia.precomercado.PrecoMercado;

import java.io.Serializable;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding="GenericDaoBean/local")
public class GenericDaoBean implements GenericDao, Serializable {

	private static final long serialVersionUID = -2026459357751859881L;
	
	@PersistenceContext(unitName = "sia")
	private EntityManager em;

	@Override
	public <T> T merge(T objeto) {
		return em.merge(objeto);
	}
	
	@Override
	public void persist(PrecoHistoricoConsolidado precoHistorico) {
		em.persist(precoHistorico);
	}
	
	@Override
	public void remove(PrecoMercado precoMercado) {
		// JPA's remove accepts only managed instances, so a possibly detached price is merged
		// first and the managed copy is removed.
		em.remove(em.merge(precoMercado));
	}

}
