/*
 * Fetches the start page as the test user and checks its status, welcome text, menu element and
 * the user's display name.
 */
package br.mil.aer.sdab.sia.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartPageTest extends SiaTestCase {

	@Test
	public void theStartPageRendersInTheLayoutForTheLoggedInUser() throws Exception {
		Response response = get("/", USER, PASSWORD);

		// The body is the failure message, so a wrong status shows what was served.
		assertEquals(response.body, 200, response.status);
		assertTrue(response.body, response.body.contains("Bem-vindo ao SIA"));
		assertTrue("menu", response.body.contains("id=\"menu\""));
		assertTrue("footer with the user's name", response.body.contains("Usuario de Teste"));
	}
}
