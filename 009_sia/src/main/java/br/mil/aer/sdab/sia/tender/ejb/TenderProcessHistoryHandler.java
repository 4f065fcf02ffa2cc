/*
 * Entity listener that, after each insert or update of a tender process, persists a
 * TenderProcessHistoryBean for it tagged with the login of the authenticated user. The user
 * service and the entity manager come from JNDI unless the static defaults are set.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.user.UserService;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PostPersist;
import javax.persistence.PostUpdate;

public class TenderProcessHistoryHandler {

	private static UserService defaultUserService;
	private static EntityManager defaultEntityManager;

	private UserService getUserService(){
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
	public void createHistory(TenderProcessBaseBean process){
		EntityManager em = null;
		if (defaultEntityManager == null) {
			try{
				InitialContext ic = new InitialContext();
				EntityManagerFactory emf = (EntityManagerFactory)ic.lookup("java:/EntityManagerFactory/sia-pu");
				em = emf.createEntityManager();
			}catch (NamingException e) {
				throw new RuntimeException(e);
			}
		}else{
			em = defaultEntityManager;
		}

		try{
			TenderProcessHistoryBean history = new TenderProcessHistoryBean(process, getUserService().findAuthUser().getLogin());

			em.persist(history);
		}finally{
			// Closes only an entity manager created in this call; a default one stays open for its
			// owner.
			if (em != defaultEntityManager) {
				em.close();
			}
		}
	}

}
