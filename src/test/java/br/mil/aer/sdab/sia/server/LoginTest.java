/*
 * Sends the test user with a wrong password to the start page and expects a 401 answer.
 */
package br.mil.aer.sdab.sia.server;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoginTest extends SiaTestCase {

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		assertEquals(401, get("/", USER, "errada").status);
	}
}
