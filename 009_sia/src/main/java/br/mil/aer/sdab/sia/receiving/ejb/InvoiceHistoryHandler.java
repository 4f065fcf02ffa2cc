/*
 * JPA entity listener that writes an InvoiceHistoryBean after each insert or update of an invoice,
 * except when the status is a payment status. The login comes from a UserService found through
 * JNDI, and the history row goes to a shared EntityManager if one is set, otherwise to a new one
 * taken from the JNDI factory for that call.
 */
package br.mil.aer.sdab.sia.receiving.ejb;

import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.InvoiceHistory;
import br.mil.aer.sdab.sia.user.UserService;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PostPersist;
import javax.persistence.PostUpdate;

public class InvoiceHistoryHandler {
	
	private static UserService defaultUserService;
	
	private static EntityManager defaultEntityManager;
	
	
	private UserService getUserService() {
		// When no shared service is set, a new JNDI lookup runs on every call and its result is
		// not stored.
		if (defaultUserService == null) {
			try{
				InitialContext ic = new InitialContext();
				UserService userService = (UserService)ic.lookup("siauser/UserServiceBean/remote");
			 	return userService;
			}catch (NamingException e) {
				throw new RuntimeException(e);
			}
		}else{
			return defaultUserService;
		}
	}
	
	@PostUpdate
	@PostPersist
	public void createHistory(Invoice invoice) {
		if (!invoice.getStatus().isPagamento()) {
			EntityManager em = null;
			if (defaultEntityManager == null) {
				try {
					InitialContext ic = new InitialContext();
					EntityManagerFactory emf = (EntityManagerFactory)ic.lookup("java:/EntityManagerFactory/sia-pu");
					em = emf.createEntityManager();
				}catch (NamingException e) {
					throw new RuntimeException(e);
				}
			} else {
				em = defaultEntityManager;
			}
			try {
				InvoiceHistory history = new InvoiceHistoryBean(invoice, getUserService().findAuthUser().getLogin());
				em.persist(history);
			} finally {
				// Closes only an EntityManager created here, so a shared default one stays open
				// for reuse.
				if (em != defaultEntityManager) {
					em.close();
				}
			}
		}
	}

}
