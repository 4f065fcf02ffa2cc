package br.mil.aer.sdab.sia.accounting.web.components.creditcontainer;

import static br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture.creditAccount;
import static br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.server.SiaTestCase;

import org.junit.Test;

/** The screens creditcontainer/Choose and creditcontainer/Create. */
public class CreditContainerScreensTest extends SiaTestCase {

	@Test
	public void theChooserListsTheAccountsAndLeadsToTheCreditNoteForm() throws Exception {
		String tag = tag();
		creditAccount(tag, "1234.5");
		Response choose = get("/creditcontainer/choose", USER, PASSWORD);
		assertEquals(200, choose.status);
		assertTrue(choose.body, choose.body.contains("339030 | PI0000001") && choose.body.contains("createCreditNote"));

		Response create = get("/creditcontainer/create", USER, PASSWORD);
		assertEquals(200, create.status);
		assertTrue(create.body, create.body.contains("name=\"absoluteValue\"") && create.body.contains("SDAB"));
	}
}
