/*
 * Drives the PAM web screens over HTTP with a Navegador against the running server, with one test
 * per path a user takes. createPam is the shared setup: it fills the create form, adds each item
 * through the item form, saves, and reads the new id from the page it lands on. option turns a
 * visible option label into the value to submit. The tests then check totals in pt-BR form,
 * editing, removing an item after confirmation, search and choose, and printing. The print test
 * also calls the EJBs directly to bring the PAM to a printable state.
 */
package br.mil.aer.sdab.sia.purchaserequisition.components.web.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;
import br.mil.aer.sdab.sia.server.Navegador;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.tender.AssociacoesNupPamManager;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.ejb.TenderFixture;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.InitialContext;

import org.junit.Test;

/** The PAM screens as a user goes through them: create with items, search, choose, view, print. */
public class PamScreensTest extends SiaTestCase {

	/** The value of the option with this label on the current page. */
	private static String option(Navegador browser, String label) {
		// Takes the first option whose text starts with the label, with any attributes before or
		// after value, and quote keeps the label's characters literal. For <option
		// value="12">339030 - ... it returns "12". Only options with a value made of digits can
		// match.
		Matcher option = Pattern.compile("<option[^>]*value=\"(\\d+)\"[^>]*>" + Pattern.quote(label)).matcher(browser.pagina);
		// Fails with the label as the message when the page offers no such option, instead of
		// submitting an empty value.
		assertTrue(label, option.find());
		return option.group(1);
	}

	/** Creates a PAM of nature 339030 with these items (description, quantity) on the page "create"; its id. */
	static Long createPam(Navegador browser, String application, String... items) throws Exception {
		browser.abrir("create");
		browser.enviar("pamForm", null, "naturezaDespesa", option(browser, "339030"), "aplicacao", application);
		// items holds pairs, description then quantity, so "Parafuso", "10", "Porca", "4" adds two
		// items. An odd count fails on items[i + 1]. Every item gets unit UN and price 2,50.
		for (int i = 0; i < items.length; i += 2) {
			// The item form is opened from the PAM form once for each pair, before that item is
			// saved.
			browser.enviar("pamForm", "addPurchaseRequestItems");
			browser.enviar("addRequesitionItemsForm", "saveNewItem", "descricao", items[i], "amount", items[i + 1], "unidade", "UN",
					"preco", "2,50", "subitem", option(browser, "Uniformes e tecidos"), "centroCusto", option(browser, "CC01 - Almoxarifado"));
		}
		browser.enviar("pamForm", "save");
		// The save lands on the show page, whose path carries the id. If it lands anywhere else,
		// the assertion message is the page shown instead.
		Matcher id = Pattern.compile("/purchaserequisition/show/(\\d+)").matcher(browser.url.getPath());
		assertTrue(browser.pagina, id.find());
		return Long.valueOf(id.group(1));
	}

	@Test
	public void createsAPamWithItsItemsAndRefusesAnEmptyQuantity() throws Exception {
		Navegador browser = new Navegador(server.getHttpPort());
		browser.abrir("create");
		// Goes straight to the item form with only the nature chosen. The item is then submitted
		// with an empty amount and no subitem, and the page must name the quantity field.
		browser.enviar("pamForm", "addPurchaseRequestItems", "naturezaDespesa", option(browser, "339030"));
		String refused = browser.enviar("addRequesitionItemsForm", "saveNewItem", "descricao", "Luva", "amount", "", "unidade", "UN",
				"preco", "1,00", "centroCusto", option(browser, "CC01 - Almoxarifado"));
		assertTrue(refused, refused.contains("value for Quantidade"));
		browser.clicar("addrequestitems.cancel");

		Long id = createPam(browser, "Oficina de motores", "Parafuso", "10", "Porca", "4");
		String shown = browser.pagina;
		// At 2,50 each, Parafuso 10 gives 25,00 and Porca 4 gives 10,00, so the PAM's total is
		// 35,00.
		assertTrue(shown, shown.contains("Parafuso") && shown.contains("Porca") && shown.contains("35,00"));
		// Each item's total in the same pt-BR form as the PAM's.
		assertTrue(shown, shown.contains("25,00") && !shown.contains("25.00"));
		// The generated number has the form of four digits, the section AB1 and four more digits.
		assertTrue(shown, shown.matches("(?s).*\\d{4}/AB1/\\d{4}.*"));

		// Edit: an emptied quantity is refused, a new one kept.
		browser.abrir("edit/" + id);
		assertTrue(browser.enviar("pamForm", "save", "_quantAmount", "").contains("Informe a quantidade"));
		// The total of 40,00 shows the new quantity went to the first item: 12 × 2,50 = 30,00,
		// plus the 10,00 of the second item.
		browser.enviar("pamForm", "save", "_quantAmount", "12,00");
		assertTrue(browser.pagina, browser.pagina.contains("40,00"));
	}

	@Test
	public void removesAnItemOnlyWhenTheUserConfirms() throws Exception {
		Navegador browser = new Navegador(server.getHttpPort());
		Long id = createPam(browser, "Almoxarifado", "Parafuso", "10", "Porca", "4", "Arruela", "6");
		browser.abrir("edit/" + id);
		// "no" keeps the item, "yes" removes it; the answer comes back to the page being edited.
		for (String answer : new String[] {"no", "yes"}) {
			// deleteitem/1 is the second row, Porca, so the question must name that item.
			browser.clicar("pam.deleteitem/1");
			assertTrue(browser.pagina, browser.pagina.matches("(?s).*Remover o item \\S*Porca\\S* do PAM\\?.*"));
			browser.clicar("confirmscreen." + answer);
			// Either answer returns to the edit page, and Porca stays only after "no".
			assertEquals("/sia/edit", browser.url.getPath());
			assertEquals("no".equals(answer), browser.pagina.contains("Porca"));
		}
		// The answered question, confirmed again (the browser's back), removes nothing more.
		browser.abrir("purchaserequisition/confirmscreen");
		browser.clicar("confirmscreen.yes");
		browser.enviar("pamForm", "save");
		String shown = browser.pagina;
		// Parafuso 25,00 plus Arruela 15,00 at 2,50 each gives 40,00. With Porca still there the
		// total would be 50,00.
		assertTrue(shown, shown.contains("Parafuso") && shown.contains("Arruela") && !shown.contains("Porca") && shown.contains("40,00"));
	}

	@Test
	public void searchesChoosesAndShowsAPam() throws Exception {
		Navegador browser = new Navegador(server.getHttpPort());
		createPam(browser, "Rancho", "Arroz", "3");
		// Pulls the PAM number out of the show page, where it sits in a <dd> in the four
		// digits/AB1/four digits form.
		String number = browser.pagina.replaceAll("(?s).*<dd>(\\d{4}/AB1/\\d{4})</dd>.*", "$1");

		browser.abrir("purchaserequisition/search");
		String found = browser.enviar("searchForm", "search", "number", number);
		// The result row must show the number, the application and Especificável.
		assertTrue(found, found.contains(number) && found.contains("Rancho") && found.contains("Especific\u00e1vel"));
		// Follows the first show link, whose page must list Arroz.
		browser.clicar("show/");
		assertTrue(browser.pagina, browser.pagina.contains("Arroz"));
		// A new PAM has no PTA tasks, and voltar must bring back the same PAM.
		browser.enviar("showForm", "visualizarTarefas");
		assertTrue(browser.pagina, browser.pagina.contains("O PAM n\u00e3o tem tarefas do PTA."));
		browser.clicar("voltar");
		assertTrue(browser.pagina, browser.pagina.contains("Arroz"));

		// The choose screen uses the same search form, with a choose link for each result in place
		// of show.
		browser.abrir("purchaserequisition/choose");
		browser.enviar("searchForm", "search", "number", number);
		browser.clicar("choose.choose/");
		assertTrue(browser.pagina, browser.pagina.contains("Arroz") && browser.pagina.contains(number));
		// No PAM has this number.
		browser.abrir("purchaserequisition/choose");
		assertFalse(browser.enviar("searchForm", "search", "number", "9999/XX/1900").contains(number));
	}

	@Test
	public void printsAnAssociatedPamOnceAndRefusesOthers() throws Exception {
		Navegador browser = new Navegador(server.getHttpPort());
		Long id = createPam(browser, "Hangar", "Cabo", "2", "Fita", "5");
		// A PAM with no NUP is refused at the print page.
		assertTrue(browser.abrir("purchaserequisition/printpurchaserequest/" + id).contains("associado a um NUP"));

		InitialContext context = login(USER, PASSWORD);
		try {
			// Moves the PAM to APPROVED through the manager, then associates it with a new NUP
			// made by TenderFixture.
			PurchaseRequisitionManager manager = (PurchaseRequisitionManager) context.lookup("PurchaseRequisitionManagerBean/local");
			TaskManager tasks = (TaskManager) context.lookup("TaskManagerBean/local");
			PurchaseRequest pam = manager.findPurchaseRequestResolvendoLazy(id);
			pam.setStatus(PurchaseRequestStatus.APPROVED);
			manager.updatePurchaseRequest(pam);
			TenderManager tenders = (TenderManager) context.lookup("TenderManagerBean/local");
			Tender nup = new TenderFixture(context).nup("Cabos do hangar");
			((AssociacoesNupPamManager) context.lookup("AssociacoesNupPamManagerBean/local")).associarPamAoNup(tenders.findTenderById(nup.getId()),
					manager.findPurchaseRequestResolvendoLazy(id));
			// Creates and starts a print task only when none is pending, so at most one pending
			// print task exists.
			if (tasks.findPendingTask(id.toString(), TaskDef.PURCHASEREQUEST_PRINT).isEmpty()) {
				Task print = tasks.createTask(id.toString(), TaskDef.PURCHASEREQUEST_PRINT);
				print.setDescription(pam.getNumber());
				tasks.startTask(print);
			}

			browser.abrir("purchaserequisition/printpurchaserequest/" + id);
			browser.enviar("printPam", "printPurchaseRequest");
			// The response must be a PDF both by its type and by its %PDF header. Printing moves
			// the PAM to PRINTED and ends the pending print task.
			assertTrue(browser.pagina, browser.tipo.contains("pdf"));
			assertTrue(browser.pagina.startsWith("%PDF"));
			assertEquals(PurchaseRequestStatus.PRINTED, manager.findPurchaseRequestResolvendoLazy(id).getStatus());
			assertTrue(tasks.findPendingTask(id.toString(), TaskDef.PURCHASEREQUEST_PRINT).isEmpty());
		} finally {
			// Runs even when an assertion fails, so the login is always closed.
			context.close();
		}
	}
}
