/*
 * Checks that beans and the persistence unit answer to their names through a default
 * InitialContext once the application is up, each test doing one lookup and then one call or one
 * type check.
 */
package br.mil.aer.sdab.sia.server;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.common.sistema.SistemaManager;
import br.mil.aer.sdab.sia.user.UserService;

import javax.naming.InitialContext;
import javax.persistence.EntityManagerFactory;

import org.junit.Test;

public class JndiNamesTest extends SiaTestCase {

	@Test
	public void aBeanAnswersAtItsJBossName() throws Exception {
		SistemaManager sistemaManager = (SistemaManager) new InitialContext().lookup("SistemaManagerBean/local");

		assertNotNull(sistemaManager.getVersao());
	}

	@Test
	public void theUserServiceAnswersAtItsSiauserName() throws Exception {
		UserService userService = (UserService) new InitialContext().lookup("siauser/UserServiceBean/remote");

		get("/", USER, PASSWORD);
		// The user is asked for by login only after a page request made with the test user's
		// credentials.
		assertNotNull(userService.findUserByLogin(USER));
	}

	@Test
	public void theUnitSiaIsAtItsJBossName() throws Exception {
		assertTrue(new InitialContext().lookup("java:/EntityManagerFactory/sia-pu") instanceof EntityManagerFactory);
	}
}
