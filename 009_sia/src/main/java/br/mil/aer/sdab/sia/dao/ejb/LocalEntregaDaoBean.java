/*
 * Stateless EJB giving read access to delivery locations through the injected "sia" EntityManager,
 * either by primary key or all at once.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.dao.LocalEntregaDao;
import br.mil.aer.sdab.sia.noteorder.LocalEntrega;
import br.mil.aer.sdab.sia.noteorder.ejb.LocalEntregaBean;

import java.io.Serializable;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "LocalEntregaDaoBean/local")
public class LocalEntregaDaoBean implements LocalEntregaDao, Serializable {
    
    private static final long serialVersionUID = 5541210544816629134L;
    
    @PersistenceContext(unitName = "sia")
    private EntityManager em;
    
    @Override
    public LocalEntrega buscarComId(Long id) {
        // em.find returns null when no location has this id.
        return em.find(LocalEntregaBean.class, id);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<LocalEntrega> buscarTodos() {
        // There is no WHERE or ORDER BY, so every location is returned, in no defined order.
        return em.createQuery(" FROM LocalEntregaBean ").getResultList();
    }

}
