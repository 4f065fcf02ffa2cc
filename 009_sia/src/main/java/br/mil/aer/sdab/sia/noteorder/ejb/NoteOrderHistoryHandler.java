/*
 * Acts as a JPA entity listener for NoteOrderBean that writes a NoteOrderHistoryBean, tagged with
 * the authenticated user's login, when an order is first persisted and when an update changes its
 * status. The load and post-update callbacks copy status into oldStatus, and the pre-update
 * callback compares against that copy, so history depends on that snapshot having been taken.
 * While the static defaults are null, the user service and a fresh entity manager are fetched
 * through JNDI on every callback.
 */
package br.mil.aer.sdab.sia.noteorder.ejb;

import br.mil.aer.sdab.sia.user.UserService;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PostLoad;
import javax.persistence.PostPersist;
import javax.persistence.PostUpdate;
import javax.persistence.PreUpdate;

public class NoteOrderHistoryHandler {

	private static UserService defaultUserService = null;
	private static EntityManager defaultEntityManager = null;
	
	private UserService getUserService() {
		if(defaultUserService == null) {
			InitialContext ic;
			try {
				ic = new InitialContext();
				UserService userService = 
						(UserService) ic.lookup("siauser/UserServiceBean/remote");
				return userService;
			} 
			catch (NamingException e) {
				throw new RuntimeException(e);
			}
		} else {
			return defaultUserService;
		}
	}
	
	private EntityManager getEntityManager() {
		EntityManager em = null;
		if(defaultEntityManager == null) {
			InitialContext ic;
			try {
				ic = new InitialContext();
				EntityManagerFactory emf = (EntityManagerFactory) ic.lookup("java:/EntityManagerFactory/sia-pu");
				em = emf.createEntityManager();
			} catch (NamingException e) {
				throw new RuntimeException(e);
			}
		} else {
			em = defaultEntityManager;
		}
		return em;
	}
	
	@PostPersist
	public void createHistoryPersist(NoteOrderBean noteOrder) {
		EntityManager em = getEntityManager();
		NoteOrderHistoryBean history = 
				new NoteOrderHistoryBean(noteOrder, getUserService().findAuthUser().getLogin());
		try {
			em.persist(history);
		} finally {
			// Only entity managers created here are closed; a shared default one stays open for
			// its owner.
			if(em != defaultEntityManager) {
				em.close();
			}
		}
		// Sets the baseline so that a later update compares against the status just recorded.
		noteOrder.setOldStatus(noteOrder.getStatus());
	}
	
	@PostLoad
	@PostUpdate
	public void postLoad(NoteOrderBean noteOrder) {
		noteOrder.setOldStatus(noteOrder.getStatus());
	}
	
	@PreUpdate
	public void createHistoryUpdate(NoteOrderBean noteOrder) {
		if(noteOrder.getStatus() == noteOrder.getOldStatus()) {
			return;
		}
		EntityManager em = getEntityManager();
		NoteOrderHistoryBean history = 
				new NoteOrderHistoryBean(noteOrder, getUserService().findAuthUser().getLogin());
		try {
			em.persist(history);
		} finally {
			if(em != defaultEntityManager) {
				em.close();
			}
		}
	}
}
