/*
 * Writes any entity object it is given through the "sia" persistence context, by persist for new
 * objects and merge for changes, with no queries or type checks of its own.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.dao.AcoesPendentesPPMDao;

import java.io.Serializable;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "AcoesPendentesPPMDaoBean/local")
public class AcoesPendentesPPMDaoBean implements AcoesPendentesPPMDao, Serializable {

    /** <code>long</code> Serial version UID. */
    private static final long serialVersionUID = -5167401225287555688L;

    @PersistenceContext(unitName = "sia")
    private EntityManager em;

    @Override
    public void salvar(final Object objeto) {
        em.persist(objeto);
    }

    /**
     * Returns the managed copy made by merge; callers should keep using it rather than the
     * argument.
     */
    @Override
    public Object alterar(final Object objeto) {
        return em.merge(objeto);
    }

}
