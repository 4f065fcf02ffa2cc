/*
 * Looks up and lists division entities through a container-managed JPA entity manager, as a
 * stateless bean bound under both a local and a remote JNDI name. Lookups by code go straight to
 * the primary key, while the description search and the full listing run JPQL queries against
 * DivisaoBean. Nothing in this bean writes to the database, and authProcessSection may hand back a
 * division that is not yet saved.
 */
package br.mil.aer.sdab.sia.user.ejb;

import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.DivisaoService;

import java.io.Serializable;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.annotation.ejb.LocalBinding;
import org.jboss.annotation.ejb.RemoteBinding;

@Stateless
@Local(DivisaoService.class)
@Remote(DivisaoService.class)
@LocalBinding(jndiBinding = "siauser/DivisaoServiceBean/local")
@RemoteBinding(jndiBinding = "siauser/DivisaoServiceBean/remote")
public class DivisaoServiceBean implements DivisaoService, Serializable {
    private static final long serialVersionUID = -78334960103128530L;
    private static final Log LOG = LogFactory.getLog(DivisaoServiceBean.class);

    @PersistenceContext(unitName = "siauser-pu")
    private EntityManager em;

    public Divisao findSectionByCode(String code) {
        // find looks up by primary key and yields null when no row exists; that case becomes a
        // RuntimeException, so callers never receive null.
        DivisaoBean ret = em.find(DivisaoBean.class, code);

        if (ret == null) {
            throw new RuntimeException("Section not found: " + code);
        }

        return ret;
    }

    public List<Divisao> findSectionByDescription(String description) {
        StringBuilder hql = new StringBuilder();
        // The always-true 1=1 lets the optional filter be appended with a leading and.
        hql.append("from DivisaoBean s where 1=1");

        if (description != null) {
            hql.append(" and description like :description");
        }

        Query query = em.createQuery(hql.toString());

        // Must mirror the check above so the named parameter is bound only when the clause exists;
        // a description of abc becomes the pattern %abc%, a substring match.
        if (description != null) {
            query.setParameter("description", "%" + description + "%");
        }

        return query.getResultList();
    }

    public Divisao authProcessSection(String code) {
        // Recuperar um section do banco
        DivisaoBean section = em.find(DivisaoBean.class, code);

        // Se ainda não existir, cria uma nova
        if (section == null) {
            LOG.info("Creating section: " + code);
            // The new division gets the code for both constructor arguments and is not persisted
            // here; it is stored only if something later persists it, such as the persist cascade
            // on a user's division.
            section = new DivisaoBean(code, code);
        }

        return section;
    }

    public List<Divisao> findAllSections() {
        Query query = em.createQuery("from DivisaoBean order by description");
        return query.getResultList();
    }

}
