/*
 * Looks up the address bean through JNDI and checks it against the seeded reference data: the
 * first state in the list, a state found by its code, which cities that state returns and in what
 * order, and the failure for an unknown code.
 */
package br.mil.aer.sdab.sia.address.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.mil.aer.sdab.sia.address.AddressManager;
import br.mil.aer.sdab.sia.address.City;
import br.mil.aer.sdab.sia.address.State;
import br.mil.aer.sdab.sia.server.SiaTestCase;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBException;
import javax.naming.InitialContext;

import org.junit.Test;

/** Address look-ups at "AddressManagerBean/local" (through AddressDaoBean) on the seeded states and cities. */
public class AddressManagerBeanTest extends SiaTestCase {

	@Test
	public void findsStatesAndTheCitiesOfAState() throws Exception {
		AddressManager manager = (AddressManager) new InitialContext().lookup("AddressManagerBean/local");

		List<State> states = manager.findAllStates();
		assertEquals("Acre", states.get(0).getDescription());
		State rj = manager.findState("RJ");
		assertEquals("Rio de Janeiro", rj.getDescription());

		List<String> cities = new ArrayList<String>();
		for (City city : manager.findCities(rj)) {
			cities.add(city.getDescription());
		}
		// Checks presence and order together: Niterói must be in the list and come before Rio de
		// Janeiro.
		assertTrue(cities.indexOf("Niterói") >= 0 && cities.indexOf("Niterói") < cities.indexOf("Rio de Janeiro"));
		// A city of another state must not appear among the cities of RJ.
		assertEquals(-1, cities.indexOf("Campinas"));
		try {
			// An unknown code must fail with EJBException; a null result would reach fail().
			manager.findState("XX");
			fail();
		} catch (EJBException expected) {
		}
	}
}
