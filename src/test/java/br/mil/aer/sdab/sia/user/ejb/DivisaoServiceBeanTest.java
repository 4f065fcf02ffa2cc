/*
 * Logs in a user whose section code is new, which makes the login create that division. The test
 * then checks that both services over the same table find the new division and the seeded AB1 and
 * AB3. It also checks that the two services differ on an unknown code: the manager returns null
 * and the service throws EJBException.
 */
package br.mil.aer.sdab.sia.user.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.mil.aer.sdab.sia.divisao.DivisaoManager;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.DivisaoService;
import br.mil.aer.sdab.sia.user.UserInfo;
import br.mil.aer.sdab.sia.user.UserService;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBException;
import javax.naming.InitialContext;

import org.junit.Test;

/**
 * Divisions: DivisaoService ("siauser/DivisaoServiceBean/local", unit siauser-pu) and DivisaoManager
 * ("DivisaoManagerBean/local", unit sia) over the same table; a new section arrives with a user's login.
 */
public class DivisaoServiceBeanTest extends SiaTestCase {

	/**
	 * Keeps the order of the given list, which the ordering check on buscarTodos relies on.
	 */
	private List<String> codes(List<Divisao> divisoes) {
		List<String> codes = new ArrayList<String>();
		for (Divisao divisao : divisoes) {
			codes.add(divisao.getCode());
		}
		return codes;
	}

	@Test
	public void findsDivisionsBothWaysAndOnesMadeAtLogin() throws Exception {
		DivisaoService service = (DivisaoService) new InitialContext().lookup("siauser/DivisaoServiceBean/local");
		DivisaoManager manager = (DivisaoManager) new InitialContext().lookup("DivisaoManagerBean/local");
		UserService users = (UserService) new InitialContext().lookup("siauser/UserServiceBean/local");

		// The section code is "D" plus nanoTime modulo 10^9, e.g. 12345678901234 gives
		// "D678901234", so each run brings an unseen section.
		UserInfo info = UserServiceRolesTest.info("D" + System.nanoTime() % 1000000000L);
		users.authProcessUser(info);

		// A division made at login gets its code as its description.
		assertEquals(info.getSection(), service.findSectionByCode(info.getSection()).getDescription());
		assertTrue(service.findSectionByCode("AB1").isUsuarioAB1());
		assertTrue(codes(service.findAllSections()).containsAll(List.of("AB1", "AB3", info.getSection())));
		// The search by description "AB3" must return exactly that one division.
		assertEquals(List.of("AB3"), codes(service.findSectionByDescription("AB3")));

		assertEquals(info.getSection(), manager.buscarPorCodigo(info.getSection()).getCode());
		List<String> todos = codes(manager.buscarTodos());
		// buscarTodos must list AB1 before AB3.
		assertTrue(todos.indexOf("AB1") < todos.indexOf("AB3"));
		assertNull(manager.buscarPorCodigo("nenhuma"));
		// The same unknown code that gave null from the manager must throw from the service.
		try {
			service.findSectionByCode("nenhuma");
			fail();
		} catch (EJBException expected) {
		}
	}
}
