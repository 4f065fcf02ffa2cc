/*
 * Stateless data-access bean that reads a configuration property by its enum key and persists new
 * properties.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.dao.PropriedadeDao;
import br.mil.aer.sdab.sia.propriedade.Propriedade;
import br.mil.aer.sdab.sia.propriedade.PropriedadeEnum;

import java.io.Serializable;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "PropriedadeDaoBean/local")
public class PropriedadeDaoBean implements PropriedadeDao, Serializable {

	private static final long serialVersionUID = 8433150183203303629L;

	@PersistenceContext(unitName = "sia")
	protected EntityManager em;

	@Override
	public Propriedade buscarPropriedadePorChave(PropriedadeEnum chave) {
		Query query = em
				.createQuery(" FROM PropriedadeBean where chave =:chave");
		query.setParameter("chave", chave);

		// getSingleResult throws when no property, or more than one, has the key, so a missing key
		// shows up as an exception rather than null.
		return (Propriedade) query.getSingleResult();

	}

	@Override
	public void salvarPropriedade(Propriedade prop) {
		em.persist(prop);
	}

}
