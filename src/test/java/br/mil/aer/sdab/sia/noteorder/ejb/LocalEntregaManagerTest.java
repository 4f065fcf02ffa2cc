/*
 * Stores a delivery location through GenericDaoBean, then checks that LocalEntregaManager lists
 * it, finds it by id and maps its acronym to DCI. It then fetches the note-order choice page as
 * the test user. It checks that this user may use every location and that the page offers each one
 * as an option value.
 */
package br.mil.aer.sdab.sia.noteorder.ejb;

import static br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture.lookup;
import static br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.dao.GenericDao;
import br.mil.aer.sdab.sia.noteorder.DeliveryLocation;
import br.mil.aer.sdab.sia.noteorder.LocalEntrega;
import br.mil.aer.sdab.sia.noteorder.LocalEntregaManager;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;

import java.util.Arrays;

import org.junit.Test;

/** Delivery locations through LocalEntregaManagerBean/local and the note-order search that offers them. */
public class LocalEntregaManagerTest extends SiaTestCase {

	@Test
	public void locationsAreListedAndTheSignedInUserMayUseThemAll() throws Exception {
		String tag = tag();
		LocalEntregaManager manager = lookup("LocalEntregaManagerBean/local");
		LocalEntregaBean local = new LocalEntregaBean();
		local.setNome("Depósito " + tag);
		// The lower-case acronym dci is expected to map to DeliveryLocation.DCI below.
		local.setSigla("dci");
		// The merged copy, not the original, carries the id used below, so the result replaces
		// local.
		local = ((GenericDao) lookup("GenericDaoBean/local")).merge(local);
		boolean listed = false;
		for (LocalEntrega each : manager.buscarTodos()) {
			// Matches by id, since buscarTodos returns separate instances.
			listed |= local.getId().equals(((LocalEntregaBean) each).getId());
		}
		assertTrue(listed);
		assertEquals(DeliveryLocation.DCI, ((LocalEntregaBean) manager.buscarComId(local.getId())).toDeliveryLocation());

		Response choose = get("/noteorder/choose", USER, PASSWORD);
		// Loaded from the user service, so the test login's stored roles decide the locations.
		User user = ((UserService) lookup("siauser/UserServiceBean/remote")).findUserByLogin(USER);
		assertEquals(Arrays.asList(DeliveryLocation.values()), manager.locaisPossiveisParaUsuario(user));
		assertTrue(manager.isUsuarioCompativelComLocalEntrega(user, null));
		for (DeliveryLocation location : DeliveryLocation.values()) {
			// The body is the failure message, so a missing option shows the whole page.
			assertTrue(choose.body, choose.body.contains("value=\"" + location.name() + "\""));
		}
	}
}
