/*
 * Runs the division rule without a container: the users are built as plain UserBean objects and
 * addUserRoles is called on a new UserServiceBean. Each test checks that the exception names the
 * offending user and that user's division code, or null when the user has none.
 */
package br.mil.aer.sdab.sia.user.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.RoleEDivisaoIncompativeisException;
import br.mil.aer.sdab.sia.user.User;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The division rule of the AB1 and AB3 supply roles: no role is given when a user is of another division. */
public class UserServiceBeanTest {

	private User user(String name, String divisao) {
		UserBean user = new UserBean();
		user.setName(name);
		// A null division stays null rather than becoming a DivisaoBean; the code is passed as
		// both constructor arguments.
		user.setDivisao(divisao == null ? null : new DivisaoBean(divisao, divisao));
		return user;
	}

	/**
	 * fail() throws AssertionError when no exception comes, so the return null is never reached.
	 */
	private RoleEDivisaoIncompativeisException refused(List<User> users, Role role) {
		try {
			new UserServiceBean().addUserRoles(users, role);
			fail();
			return null;
		} catch (RoleEDivisaoIncompativeisException e) {
			return e;
		}
	}

	@Test
	public void refusesAnAB1RoleToAUserOfAnotherDivision() {
		// Ana of AB1 passes the check and Bia of AB3 is the user reported.
		RoleEDivisaoIncompativeisException e = refused(Arrays.asList(user("Ana", "AB1"), user("Bia", "AB3")), Role.encarregado_fornecimento_ab1);
		assertEquals("Bia", e.getNomeUsuario());
		assertEquals("AB3", e.getCodigoDivisao());
	}

	@Test
	public void refusesAnAB3RoleToAUserWithoutDivision() {
		RoleEDivisaoIncompativeisException e = refused(Arrays.asList(user("Caio", null)), Role.encarregado_fornecimento_ab3);
		assertEquals("Caio", e.getNomeUsuario());
		assertNull(e.getCodigoDivisao());
	}
}
