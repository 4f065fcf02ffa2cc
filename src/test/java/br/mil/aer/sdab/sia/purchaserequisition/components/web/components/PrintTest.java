/*
 * Renders the Print page outside the server and reads the text of the PDF it returns. The page's
 * managers and services are dynamic proxies that answer each method from a map keyed by method
 * name. They are set into the page's private fields by reflection. The PAM is built in memory with
 * two items and a single REQUESTED history entry. The test then checks the item rows, the total,
 * the requester's name, the property value and the blank lines for steps with no history.
 */
package br.mil.aer.sdab.sia.purchaserequisition.components.web.components;

import static org.junit.Assert.assertTrue;

import br.com.dextra.tapestry.util.pdf.PDFStreamResponse;
import br.mil.aer.sdab.sia.accounting.ejb.ExpenditureNatureBean;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.propriedade.PropriedadeManager;
import br.mil.aer.sdab.sia.propriedade.ejb.PropriedadeBean;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestHistory;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;
import br.mil.aer.sdab.sia.purchaserequisition.ejb.PurchaseRequestBean;
import br.mil.aer.sdab.sia.purchaserequisition.ejb.PurchaseRequestHistoryBean;
import br.mil.aer.sdab.sia.purchaserequisition.ejb.PurchaseRequestItemBean;
import br.mil.aer.sdab.sia.tasks.mail.ejb.MailTemplatesTest;
import br.mil.aer.sdab.sia.tender.printpurchaserequest.PrintManager;
import br.mil.aer.sdab.sia.tender.printpurchaserequest.PurchaseRequestPrintable;
import br.mil.aer.sdab.sia.user.UserService;
import br.mil.aer.sdab.sia.user.ejb.UserBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The printed PAM: the parameters Print gives pam.jrxml and the item rows. */
public class PrintTest {

	/** An implementation of the interface that answers each method by its name. */
	@SuppressWarnings("unchecked")
	private static <T> T answering(Class<T> type, final Map<String, Object> answers) {
		// Every method of the interface returns the map's value for its name, whatever the
		// arguments. Overloads share one answer. A method not in the map gives null, which a
		// primitive return type turns into a NullPointerException.
		return (T) Proxy.newProxyInstance(PrintTest.class.getClassLoader(), new Class<?>[] { type },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return answers.get(method.getName());
					}
				});
	}

	private static void set(Object target, String name, Object value) throws Exception {
		// getDeclaredField looks only at the object's own class, so the field must be declared on
		// Print itself and not on a superclass.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/**
	 * Quantity in UN and a base price; the row total the print shows is quantity times price.
	 */
	private static PurchaseRequestItemBean item(String description, String quantity, String price) {
		PurchaseRequestItemBean item = new PurchaseRequestItemBean(description);
		item.setQuantity(new BigDecimal(quantity), Unit.UN);
		item.setBasePrice(new BigDecimal(price));
		return item;
	}

	@Test
	public void printsTheItemsTheRequesterAndBlankLinesForStepsNotDone() throws Exception {
		PurchaseRequestBean pam = new PurchaseRequestBean();
		pam.setNumber("2024/0007");
		ExpenditureNatureBean nature = new ExpenditureNatureBean();
		nature.setCode("339030");
		pam.setExpenditureNature(nature);
		// 10 × 2.50 = 25.00 and 4 × 1.25 = 5.00, so the rows give 25,00 and the total is 30,00 in
		// pt-BR form.
		pam.addPurchaseRequestItem(item("Parafuso", "10", "2.50"));
		pam.addPurchaseRequestItem(item("Porca", "4", "1.25"));
		pam.setStatus(PurchaseRequestStatus.REQUESTED);
		// This single entry, under the requester's login, is all that findStatusHistory returns.
		// Steps with no entry print as blank lines to fill in.
		PurchaseRequestHistory requested = new PurchaseRequestHistoryBean(pam, "ana");

		Map<String, Object> printable = new HashMap<String, Object>();
		printable.put("getPurchaseRequest", pam);
		Map<String, Object> print = new HashMap<String, Object>();
		print.put("printPurchaseRequest", answering(PurchaseRequestPrintable.class, printable));
		Map<String, Object> manager = new HashMap<String, Object>();
		// Whatever id the page asks for, this proxy returns the same PAM, so the 1L passed below
		// is never checked.
		manager.put("findPurchaseRequestResolvendoLazy", pam);
		manager.put("findStatusHistory", Collections.singletonList(requested));
		PropriedadeBean propriedade = new PropriedadeBean();
		propriedade.setValor("Maj. Carlos Dias");
		UserBean ana = new UserBean();
		ana.setName("Ana Souza");

		Print page = new Print();
		set(page, "printManager", answering(PrintManager.class, print));
		set(page, "purchaseManager", answering(PurchaseRequisitionManager.class, manager));
		set(page, "propriedadeManager", answering(PropriedadeManager.class,
				Collections.<String, Object> singletonMap("buscarPropriedadePorChave", propriedade)));
		set(page, "userService", answering(UserService.class,
				Collections.<String, Object> singletonMap("findUserByLogin", ana)));

		// onActivate returns the PDF as a stream response, which is read byte by byte until read
		// returns -1.
		InputStream in = ((PDFStreamResponse) page.onActivate(1L)).getStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b = in.read(); b >= 0; b = in.read()) {
			out.write(b);
		}
		String pdf = MailTemplatesTest.text(out.toByteArray());

		// The name after "por" comes from findUserByLogin, the last string from the property's
		// value, and "ND: 339030" from the PAM's nature.
		for (String printed : Arrays.asList("AQUISI\u00c7\u00c3O DE MATERIAL", "N\u00ba 2024/0007", "por Ana Souza", "ND: 339030", "Conferido em ___/___/______",
				"Parafuso", "Porca", "25,00", "30,00", "Maj. Carlos Dias")) {
			assertTrue(printed, pdf.contains(printed));
		}
	}
}
