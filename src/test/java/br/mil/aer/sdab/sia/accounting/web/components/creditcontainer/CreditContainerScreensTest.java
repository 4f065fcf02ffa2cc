/*
 * Tests the credit container chooser and the credit note form over HTTP. The first test fetches
 * raw pages with the test user and checks their HTML. The second drives the form with Navegador,
 * which opens a page and submits a form, named by form and button, with field name and value
 * pairs. It then checks through the accounting service what the form stored.
 */
package br.mil.aer.sdab.sia.accounting.web.components.creditcontainer;

import static br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture.creditAccount;
import static br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture.lookup;
import static br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.accounting.AccountManager;
import br.mil.aer.sdab.sia.accounting.CreditNoteItemExample;
import br.mil.aer.sdab.sia.accounting.CreditNoteSearchOptions;
import br.mil.aer.sdab.sia.accounting.ExtractAccount;
import br.mil.aer.sdab.sia.server.Navegador;
import br.mil.aer.sdab.sia.server.SiaTestCase;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** The screens creditcontainer/Choose and creditcontainer/Create. */
public class CreditContainerScreensTest extends SiaTestCase {

	@Test
	public void theChooserListsTheAccountsAndLeadsToTheCreditNoteForm() throws Exception {
		String tag = tag();
		creditAccount(tag, "1234.5");
		Response choose = get("/creditcontainer/choose", USER, PASSWORD);
		assertEquals(200, choose.status);
		// The fixture account is listed by its nature and internal plan, and the page offers the
		// create action.
		assertTrue(choose.body, choose.body.contains("339030 | PI0000001") && choose.body.contains("createCreditNote"));
		// Opened from the menu no page asked for a container: nothing to select.
		assertTrue(choose.body, !choose.body.contains("choose.select"));

		Response create = get("/creditcontainer/create", USER, PASSWORD);
		assertEquals(200, create.status);
		// The create form must show the value field and the seed organization's acronym.
		assertTrue(create.body, create.body.contains("name=\"absoluteValue\"") && create.body.contains("SDAB"));
	}

	@Test
	public void aCreditNoteOfTwoItemsIsRegisteredThroughTheForm() throws Exception {
		String tag = tag();
		// No fixture account is made here: the form creates the account, which is found later by
		// the same codes.
		Navegador navegador = new Navegador(server.getHttpPort());
		navegador.abrir("creditcontainer/choose");
		navegador.enviar("resultForm", "createCreditNote");
		// A second item row is added first, so the fields with the "_0" suffix exist for the later
		// submit.
		navegador.enviar("createCreditNote", "addCreditNoteItem");
		String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		// The date names a day that February does not have, so the page must refuse it with the
		// format message.
		navegador.enviar("createCreditNote", "create", campos(tag, "NC" + tag, "31/02/2026", "", "300003", "1.000,50"));
		assertTrue(navegador.texto(), navegador.texto().contains("Informe uma data v\u00e1lida no formato dd/mm/aaaa."));
		// Values are in Brazilian notation: 1.000,50 and 200,25 are 1000.50 and 200.25, which
		// gives the balance 1000.50 − 200.25 = 800.25 checked below.
		navegador.enviar("createCreditNote", "create", campos(tag, "NC" + tag, hoje, "", "300003", "1.000,50", "_0", "300035", "200,25"));
		assertTrue(navegador.texto(), navegador.texto().contains("Nota de crédito registrada."));

		AccountManager manager = lookup("AccountManagerBean/local");
		CreditNoteItemExample example = new CreditNoteItemExample();
		example.setMilitaryOrganizationCode("120100");
		example.setNationalLevel("1");
		example.setWorkPlanSummary(tag);
		example.setResourceSourceCode("0100000000");
		example.setExpenditureNatureCode("339030");
		example.setExpenditureNatureSubItem("01");
		example.setInternalPlanCode("PI0000001");
		// The example repeats the form's codes and tag, so findCreditAccount returns the account
		// the form posted to.
		ExtractAccount extract = manager.extractAccount(manager.findCreditAccount(example).getId(), Calendar.getInstance().get(Calendar.YEAR));
		assertEquals(2, extract.getNotes().size());
		assertEquals(0, new BigDecimal("800.25").compareTo(extract.getTotalBalance()));
		CreditNoteSearchOptions registered = new CreditNoteSearchOptions();
		registered.setNumber("NC" + tag);
		// Today's date, typed as dd/MM/yyyy text, is stored and reads back the same.
		assertEquals(hoje, new SimpleDateFormat("dd/MM/yyyy").format(manager.findCreditNotes(registered).get(0).getEmissionDate()));
		navegador.abrir("creditcontainer/create");
		// Reopening the form and reusing the saved number must bring the duplicate message.
		navegador.enviar("createCreditNote", "create", campos(tag, "NC" + tag, hoje, "", "300003", "10,00"));
		assertTrue(navegador.texto(), navegador.texto().contains("Já existe uma nota de crédito com este número."));
		// An unknown event is reported per item, counted from 1, and the note numbered "NE" is not
		// saved.
		navegador.enviar("createCreditNote", "create", campos(tag, "NE" + tag, hoje, "", "999999", "10,00"));
		assertTrue(navegador.texto(), navegador.texto().contains("Item 1: evento não encontrado."));
		CreditNoteSearchOptions byNumber = new CreditNoteSearchOptions();
		byNumber.setNumber("NE" + tag);
		assertEquals(0, manager.findCreditNotes(byNumber).size());
	}

	/** The note's fields and, per row (field suffix, event, value), an item on the seed codes. */
	private static String[] campos(String tag, String number, String date, String... rows) {
		List<String> campos = new ArrayList<String>(Arrays.asList("number", number, "emissionDate", date));
		for (int i = 0; i < rows.length; i += 3) {
			// Rows must come in whole triples, or rows[i + 2] throws. For example, one row ("",
			// "300003", "10,00") adds nine name and value pairs with an empty suffix, so the array
			// holds 4 + 18 = 22 strings.
			campos.addAll(Arrays.asList("eventCode" + rows[i], rows[i + 1], "militaryOrganizationCode" + rows[i], "120100", "nationalLevel" + rows[i], "1",
					"workPlanSummary" + rows[i], tag, "resourceSource" + rows[i], "0100000000", "expenditureNatureCode" + rows[i], "339030",
					"expenditureNatureSubItem" + rows[i], "01", "internalPlanCode" + rows[i], "PI0000001", "absoluteValue" + rows[i], rows[i + 2]));
		}
		return campos.toArray(new String[0]);
	}
}
