package br.mil.aer.sdab.sia.purchaserequisition.components.web.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.tender.AssociacoesNupPamManager;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.ejb.TenderFixture;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.InitialContext;

import org.junit.Test;

/** The PAM screens as a user goes through them: create with items, search, choose, view, print. */
public class PamScreensTest extends SiaTestCase {

	private static Map<String, String> fields(String... namesAndValues) {
		Map<String, String> fields = new HashMap<String, String>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			fields.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return fields;
	}

	/** The value of the option with this label on the current page. */
	private static String option(Navegador browser, String label) {
		Matcher option = Pattern.compile("<option[^>]*value=\"(\\d+)\"[^>]*>" + Pattern.quote(label)).matcher(browser.page());
		assertTrue(label, option.find());
		return option.group(1);
	}

	/** Creates a PAM of nature 339030 with these items (description, quantity) on the page "create"; its id. */
	static Long createPam(Navegador browser, String application, String... items) throws Exception {
		browser.get("/sia/create");
		browser.submit("pamForm", null, fields("naturezaDespesa", option(browser, "339030"), "aplicacao", application));
		for (int i = 0; i < items.length; i += 2) {
			browser.submit("pamForm", "addPurchaseRequestItems", fields());
			browser.submit("addRequesitionItemsForm", "saveNewItem", fields("descricao", items[i], "amount", items[i + 1], "unidade", "UN",
					"preco", "2,50", "subitem", option(browser, "Uniformes e tecidos"), "centroCusto", option(browser, "CC01 - Almoxarifado")));
		}
		browser.submit("pamForm", "save", fields());
		Matcher id = Pattern.compile("/purchaserequisition/show/(\\d+)").matcher(browser.current.getPath());
		assertTrue(browser.page(), id.find());
		return Long.valueOf(id.group(1));
	}

	@Test
	public void createsAPamWithItsItemsAndRefusesAnEmptyQuantity() throws Exception {
		Navegador browser = new Navegador(server.getHttpPort(), USER, PASSWORD);
		browser.get("/sia/create");
		browser.submit("pamForm", "addPurchaseRequestItems", fields("naturezaDespesa", option(browser, "339030")));
		String refused = browser.submit("addRequesitionItemsForm", "saveNewItem", fields("descricao", "Luva", "amount", "", "unidade", "UN",
				"preco", "1,00", "centroCusto", option(browser, "CC01 - Almoxarifado")));
		assertTrue(refused, refused.contains("value for Quantidade"));
		browser.follow("addrequestitems.cancel");

		Long id = createPam(browser, "Oficina de motores", "Parafuso", "10", "Porca", "4");
		String shown = browser.page();
		assertTrue(shown, shown.contains("Parafuso") && shown.contains("Porca") && shown.contains("35,00"));
		assertTrue(shown, shown.matches("(?s).*\\d{4}/AB1/\\d{4}.*"));

		// Edit: an emptied quantity is refused, a new one kept.
		browser.get("/sia/edit/" + id);
		assertTrue(browser.submit("pamForm", "save", fields("_quantAmount", "")).contains("Informe a quantidade"));
		browser.submit("pamForm", "save", fields("_quantAmount", "12,00"));
		assertTrue(browser.page(), browser.page().contains("40,00"));
	}

	@Test
	public void removesAnItemOnlyWhenTheUserConfirms() throws Exception {
		Navegador browser = new Navegador(server.getHttpPort(), USER, PASSWORD);
		Long id = createPam(browser, "Almoxarifado", "Parafuso", "10", "Porca", "4", "Arruela", "6");
		browser.get("/sia/edit/" + id);
		// "no" keeps the item, "yes" removes it; the answer comes back to the page being edited.
		for (String answer : new String[] {"no", "yes"}) {
			browser.follow("pam.deleteitem/1");
			assertTrue(browser.page(), browser.page().matches("(?s).*Remover o item \\S*Porca\\S* do PAM\\?.*"));
			browser.follow("confirmscreen." + answer);
			assertEquals("/sia/edit", browser.current.getPath());
			assertEquals("no".equals(answer), browser.page().contains("Porca"));
		}
		browser.submit("pamForm", "save", fields());
		String shown = browser.page();
		assertTrue(shown, shown.contains("Parafuso") && shown.contains("Arruela") && !shown.contains("Porca") && shown.contains("40,00"));
	}

	@Test
	public void searchesChoosesAndShowsAPam() throws Exception {
		Navegador browser = new Navegador(server.getHttpPort(), USER, PASSWORD);
		createPam(browser, "Rancho", "Arroz", "3");
		String number = browser.page().replaceAll("(?s).*<dd>(\\d{4}/AB1/\\d{4})</dd>.*", "$1");

		browser.get("/sia/purchaserequisition/search");
		String found = browser.submit("searchForm", "search", fields("number", number));
		assertTrue(found, found.contains(number) && found.contains("Rancho"));
		browser.follow("show/");
		assertTrue(browser.page(), browser.page().contains("Arroz"));
		browser.submit("showForm", "visualizarTarefas", fields());
		assertTrue(browser.page(), browser.page().contains("O PAM n\u00e3o tem tarefas do PTA."));
		browser.follow("voltar");
		assertTrue(browser.page(), browser.page().contains("Arroz"));

		browser.get("/sia/purchaserequisition/choose");
		browser.submit("searchForm", "search", fields("number", number));
		browser.follow("choose.choose/");
		assertTrue(browser.page(), browser.page().contains("Arroz") && browser.page().contains(number));
		// No PAM has this number.
		browser.get("/sia/purchaserequisition/choose");
		assertFalse(browser.submit("searchForm", "search", fields("number", "9999/XX/1900")).contains(number));
	}

	@Test
	public void printsAnAssociatedPamOnceAndRefusesOthers() throws Exception {
		Navegador browser = new Navegador(server.getHttpPort(), USER, PASSWORD);
		Long id = createPam(browser, "Hangar", "Cabo", "2", "Fita", "5");
		assertTrue(browser.get("/sia/purchaserequisition/printpurchaserequest/" + id).contains("associado a um NUP"));

		InitialContext context = login(USER, PASSWORD);
		try {
			PurchaseRequisitionManager manager = (PurchaseRequisitionManager) context.lookup("PurchaseRequisitionManagerBean/local");
			TaskManager tasks = (TaskManager) context.lookup("TaskManagerBean/local");
			PurchaseRequest pam = manager.findPurchaseRequestResolvendoLazy(id);
			pam.setStatus(PurchaseRequestStatus.APPROVED);
			manager.updatePurchaseRequest(pam);
			TenderManager tenders = (TenderManager) context.lookup("TenderManagerBean/local");
			Tender nup = new TenderFixture(context).nup("Cabos do hangar");
			((AssociacoesNupPamManager) context.lookup("AssociacoesNupPamManagerBean/local")).associarPamAoNup(tenders.findTenderById(nup.getId()),
					manager.findPurchaseRequestResolvendoLazy(id));
			if (tasks.findPendingTask(id.toString(), TaskDef.PURCHASEREQUEST_PRINT).isEmpty()) {
				Task print = tasks.createTask(id.toString(), TaskDef.PURCHASEREQUEST_PRINT);
				print.setDescription(pam.getNumber());
				tasks.startTask(print);
			}

			browser.get("/sia/purchaserequisition/printpurchaserequest/" + id);
			browser.submit("printPam", "printPurchaseRequest", fields());
			assertTrue(browser.page(), browser.contentType.contains("pdf"));
			assertTrue(browser.page().startsWith("%PDF"));
			assertEquals(PurchaseRequestStatus.PRINTED, manager.findPurchaseRequestResolvendoLazy(id).getStatus());
			assertTrue(tasks.findPendingTask(id.toString(), TaskDef.PURCHASEREQUEST_PRINT).isEmpty());
		} finally {
			context.close();
		}
	}
}
