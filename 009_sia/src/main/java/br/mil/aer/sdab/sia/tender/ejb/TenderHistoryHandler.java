/*
 * Runs as an entity listener after each insert and update of a tender and writes a history row
 * with the login of the authenticated user. Its EntityManager and user service come from JNDI
 * unless the static defaults are set. An EntityManager it creates is closed after the write, while
 * a default one is left open.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.user.UserService;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PostPersist;
import javax.persistence.PostUpdate;

public class TenderHistoryHandler {

    private static UserService defaultUserService;
    private static EntityManager defaultEntityManager;

    /**
     * When no default is set, each call does a new JNDI lookup and does not keep the result.
     */
    private UserService getUserService() {
        if (defaultUserService == null) {
            try {
                InitialContext ic = new InitialContext();
                UserService userService = (UserService) ic.lookup("siauser/UserServiceBean/remote");
                return userService;

            } catch (NamingException e) {
                throw new RuntimeException(e);
            }
        } else {
            return defaultUserService;
        }
    }

    @PostUpdate
    @PostPersist
    public void createHistory(Tender tender) {

        EntityManager em = null;

        if (defaultEntityManager == null) {
            try {
                InitialContext ic = new InitialContext();
                EntityManagerFactory emf = (EntityManagerFactory) ic.lookup("java:/EntityManagerFactory/sia-pu");
                em = emf.createEntityManager();
            } catch (NamingException e) {
                throw new RuntimeException(e);
            }
        } else {
            em = defaultEntityManager;
        }

        // The finally block closes only a manager opened here, so a failure to find the user or to
        // persist still releases it.
        try {
            TenderHistoryBean history = new TenderHistoryBean(tender, this.getUserService().findAuthUser().getLogin());
            em.persist(history);
        } finally {
            if (em != defaultEntityManager) {
                em.close();
            }
        }
    }
}
