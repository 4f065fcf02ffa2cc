/*
 * JPA entity listener that stores a history record with the logged-in user's login after each
 * insert or update of a purchase request. The user service and entity manager come from the static
 * fields when those are set, and otherwise from JNDI.
 */
package br.mil.aer.sdab.sia.purchaserequisition.ejb;

import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.user.UserService;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PostPersist;
import javax.persistence.PostUpdate;

public class PurchaseRequestHistoryHandler {

	private static UserService defaultUserService = null;
	private static EntityManager defaultEntityManager = null;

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
	public void createHistory(PurchaseRequest purchaseRequestBean) {

		EntityManager em = null;

		// An entity manager created here is closed in the finally block; one taken from the static
		// field is left open.
		if (defaultEntityManager == null) {
			try {
				InitialContext ic = new InitialContext();
				EntityManagerFactory emf = (EntityManagerFactory)
						ic.lookup("java:/EntityManagerFactory/sia-pu");
				em = emf.createEntityManager();
			} catch (NamingException e) {
				// The failed lookup is rethrown as a RuntimeException, which under JPA marks the
				// current transaction for rollback.
				throw new RuntimeException(e);
			}
		} else {
			em = defaultEntityManager;
		}

		try {
			PurchaseRequestHistoryBean history = new PurchaseRequestHistoryBean(purchaseRequestBean, getUserService().findAuthUser().getLogin());

			em.persist(history);
		} finally {
			if (em != defaultEntityManager) {
				em.close();
			}
		}
	}
}
