/*
 * Runs in the container. Each test logs in new users through authProcessUser and reads them back
 * by saram, so every assertion sees stored state. The first test adds and removes roles for lists
 * of users. It also covers the division rule and the subdirector flag. The second test delegates
 * and revokes roles of the authenticated user, who is set through a system property that is
 * cleared in finally.
 */
package br.mil.aer.sdab.sia.user.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.RoleEDivisaoIncompativeisException;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserAlreadyHasRoleException;
import br.mil.aer.sdab.sia.user.UserInfo;
import br.mil.aer.sdab.sia.user.UserRole;
import br.mil.aer.sdab.sia.user.UserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.naming.InitialContext;

import org.junit.Before;
import org.junit.Test;

/** UserService at "siauser/UserServiceBean/local": users arrive by login, roles are added, removed, delegated and revoked. */
public class UserServiceRolesTest extends SiaTestCase {

	/**
	 * Looked up again before each test by lookUp.
	 */
	private UserService service;

	@Before
	public void lookUp() throws Exception {
		service = (UserService) new InitialContext().lookup("siauser/UserServiceBean/local");
	}

	/** A user as the login module hands it in, new to the database. */
	static UserInfo info(String section) {
		// The id is nanoTime modulo 10^11, e.g. 123456789012345 gives saram "56789012345" and
		// login "u56789012345"; the document number is the same fixed value for every user.
		String id = Long.toString(System.nanoTime() % 100000000000L);
		UserInfo info = new UserInfo();
		info.setSaram(id);
		info.setLogin("u" + id);
		info.setName("Usuario " + id);
		info.setEmail("u" + id + "@localhost");
		info.setPhone("6133330000");
		info.setShortName("U" + id);
		info.setDocumentNumber("00000000191");
		info.setSection(section);
		info.setFiscal(Boolean.FALSE);
		return info;
	}

	private User login(String section) {
		// Returns the user read back by saram, not the object authProcessUser returns.
		return service.findUserBySaram(service.authProcessUser(info(section)).getSaram());
	}

	private List<String> sarams(List<User> users) {
		List<String> sarams = new ArrayList<String>();
		for (User user : users) {
			sarams.add(user.getSaram());
		}
		return sarams;
	}

	@Test
	public void addsAndRemovesRolesOfSeveralUsers() throws Exception {
		User ana = login("AB1");
		User bia = login("AB3");
		// A user created at login already holds requester.
		assertTrue(ana.hasRole(Role.requester));

		service.addUserRoles(Arrays.asList(ana, bia), Role.conferer);
		assertTrue(sarams(service.findUserByRoles(Role.conferer)).containsAll(Arrays.asList(ana.getSaram(), bia.getSaram())));
		// findUsers filters by the role set and the division together.
		assertTrue(sarams(service.findUsers(Collections.singleton(Role.conferer), bia.getDivisao())).contains(bia.getSaram()));

		try {
			// Bia of AB3 makes the whole call fail, and the next assertion shows Ana, who passes
			// the rule, is not given the role either.
			service.addUserRoles(Arrays.asList(ana, bia), Role.encarregado_fornecimento_ab1);
			fail();
		} catch (RoleEDivisaoIncompativeisException e) {
			assertEquals(bia.getName(), e.getNomeUsuario());
		}
		assertFalse(service.findUserBySaram(ana.getSaram()).hasRole(Role.encarregado_fornecimento_ab1));

		// The user is read again before each change so the list carries the stored roles.
		service.removeUserRoles(Arrays.asList(service.findUserBySaram(ana.getSaram())), Role.conferer);
		assertFalse(service.findUserBySaram(ana.getSaram()).hasRole(Role.conferer));
		assertTrue(service.findUserBySaram(bia.getSaram()).hasRole(Role.conferer));
		// A subdirector role that has ended no longer counts.
		service.addUserRoles(Arrays.asList(service.findUserBySaram(ana.getSaram())), Role.gerenciador_pta);
		// Holding gerenciador_pta makes ehUmUsuarioSubdiretor true, and removing it at 292 makes
		// it false again.
		assertTrue(service.findUserBySaram(ana.getSaram()).ehUmUsuarioSubdiretor());
		service.removeUserRoles(Arrays.asList(service.findUserBySaram(ana.getSaram())), Role.gerenciador_pta);
		assertFalse(service.findUserBySaram(ana.getSaram()).ehUmUsuarioSubdiretor());
		assertEquals(ana.getSaram(), service.findUserByLogin(ana.getLogin()).getSaram());
	}

	@Test
	public void delegatesAndRevokesTheAuthenticatedUsersRoles() throws Exception {
		User chefe = login("AB1");
		User auxiliar = login("AB1");
		service.addUserRoles(Arrays.asList(chefe), Role.validator);
		// The program's own switch for the authenticated user (UserConfig.AUTHUSER_MOCK).
		System.setProperty(UserConfig.AUTHUSER_MOCK, chefe.getLogin());
		try {
			// Delegation moves the role: chefe loses validator, auxiliar gains it, and a single
			// delegated record is listed.
			service.delegateUserRoles(auxiliar, Role.validator);
			assertFalse(service.findUserBySaram(chefe.getSaram()).hasRole(Role.validator));
			assertTrue(service.findUserBySaram(auxiliar.getSaram()).hasRole(Role.validator));
			List<UserRole> delegated = service.findDelegatedRoles();
			assertEquals(1, delegated.size());
			assertEquals(Role.validator, delegated.get(0).getRole());

			try {
				// Both have the role given at first login.
				service.delegateUserRoles(service.findUserBySaram(auxiliar.getSaram()), Role.requester);
				fail();
			} catch (UserAlreadyHasRoleException expected) {
			}

			// Revoking returns the role to chefe, takes it from auxiliar and leaves no delegated
			// record.
			service.revokeUserRoles(Role.validator);
			assertTrue(service.findUserBySaram(chefe.getSaram()).hasRole(Role.validator));
			assertFalse(service.findUserBySaram(auxiliar.getSaram()).hasRole(Role.validator));
			assertTrue(service.findDelegatedRoles().isEmpty());
		} finally {
			System.clearProperty(UserConfig.AUTHUSER_MOCK);
		}
	}
}
