/*
 * Read-only lookups of deposit boxes: all of them, one by description, or one by id. The
 * single-result methods return null when nothing matches.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.accounting.DepositBox;
import br.mil.aer.sdab.sia.dao.DepositBoxDao;

import java.io.Serializable;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding="DepositBoxDaoBean/local")
public class DepositBoxDaoBean implements DepositBoxDao, Serializable {

	private static final long serialVersionUID = 2836139005996088486L;
	@PersistenceContext(unitName = "sia")
    private EntityManager em;
    
    public List<DepositBox> findAllDepositBoxes() {
        Query query = em.createQuery("FROM DepositBoxBean");
        return query.getResultList();
    }

    /**
     * Matches the description exactly. When several boxes share a description, the first row the
     * database returns is the one returned.
     */
    public DepositBox findDepositBox(String description) {
    	Query query = em.createQuery("FROM DepositBoxBean as db WHERE db.description = :description");
    	query.setParameter("description", description);
    	List<DepositBox> l = query.getResultList();
    	if ((l != null) && (!l.isEmpty()))
    	{
    		return l.get(0);
    	}
   		return null;
    }
    
   
    /**
     * Uses a query instead of find, but the outcome is the same: the box with that id, or null.
     */
    public DepositBox findDepositBoxById(Long id) {
    	Query query = em.createQuery("FROM DepositBoxBean as db WHERE db.id = :id ");
    	query.setParameter("id", id);
    	List<DepositBox> l = query.getResultList();
    	if ((l != null) && (!l.isEmpty()))
    	{
    		return l.get(0);
    	}
   		return null;
    }
}
