/*
 * Renders the mail templates and reports with a MailManagerBean built directly, outside any
 * container. setUp injects a UserService proxy by reflection; it answers findAuthUser with a fixed
 * user and null otherwise, so createMail runs without a server. Each test builds its params by
 * hand, renders a template or report, and checks the subject, body, sender or attachment. text
 * makes the PDF output searchable by inflating its compressed streams.
 */
package br.mil.aer.sdab.sia.tasks.mail.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.purchaserequisition.ejb.PurchaseRequestBean;
import br.mil.aer.sdab.sia.purchaserequisition.ejb.PurchaseRequestItemBean;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.ejb.TaskBean;
import br.mil.aer.sdab.sia.task.ejb.TaskNofifyHelper;
import br.mil.aer.sdab.sia.user.UserService;
import br.mil.aer.sdab.sia.user.ejb.UserBean;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.junit.Before;
import org.junit.Test;

/** The PAM and task mails: the Velocity templates, the sender, the quotation sheet and the PDF attachments. */
public class MailTemplatesTest {

	/**
	 * A fresh bean is built in setUp before each test.
	 */
	private MailManagerBean manager;

	@Before
	public void setUp() throws Exception {
		final UserBean auth = user("Ana Souza", "ana@sia.local");
		manager = new MailManagerBean();
		// userService is private and is normally filled by the container, hence setAccessible.
		// Without it, createMail would have no user to ask for.
		Field field = MailManagerBean.class.getDeclaredField("userService");
		field.setAccessible(true);
		field.set(manager, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { UserService.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Only findAuthUser gets a value; every other method called on the proxy
						// returns null.
						return method.getName().equals("findAuthUser") ? auth : null;
					}
				}));
	}

	private static UserBean user(String name, String email) {
		UserBean user = new UserBean();
		user.setName(name);
		user.setEmail(email);
		return user;
	}

	/**
	 * Two items priced 10 × 2.50 and 4 × 1.25, which add up to 30.00.
	 */
	private static PurchaseRequestBean pam() {
		PurchaseRequestBean pam = new PurchaseRequestBean();
		pam.setNumber("2024/0007");
		pam.setApplication("Manutencao");
		pam.setStatus(PurchaseRequestStatus.CONFERED);
		pam.addPurchaseRequestItem(item("Parafuso", "10", "2.50"));
		pam.addPurchaseRequestItem(item("Porca", "4", "1.25"));
		return pam;
	}

	private static PurchaseRequestItemBean item(String description, String quantity, String price) {
		PurchaseRequestItemBean item = new PurchaseRequestItemBean(description);
		item.setQuantity(new BigDecimal(quantity), Unit.UN);
		item.setBasePrice(new BigDecimal(price));
		return item;
	}

	@Test
	public void taskStartNamesTheTaskAndItsTermFromTheDefaultSender() {
		TaskBean task = new TaskBean();
		task.setTaskDef(TaskDef.PURCHASEREQUEST_CONFER);
		task.setDescription("Conferir PAM 2024/0007");
		task.setStartDate(new Date());
		// TaskNofifyHelper fills the params from the task; term is added by hand, and the template
		// prints it after "Prazo:".
		Map<String, Object> params = new TaskNofifyHelper(task).createParams();
		params.put("term", "31/12/2024");

		MailBean mail = (MailBean) manager.createMail("taskstart", params);

		assertEquals("SIA - nova tarefa: Conferir PAM 2024/0007", mail.getSubject());
		assertTrue(mail.getBody().contains("Prazo: 31/12/2024"));
		assertTrue(mail.getBody().contains("PURCHASEREQUEST_CONFER"));
		// The sender is the default address, not the e-mail of the user that findAuthUser returns.
		assertEquals("sia@localhost", mail.getFrom());
	}

	@Test
	public void statusChangeGivesTheMessageAndThePam() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("message", "O PAM foi conferido.");
		params.put("purchaseRequest", pam());

		MailBean mail = (MailBean) manager.createMail("statuschangepam", params);

		assertEquals("SIA - PAM 2024/0007: O PAM foi conferido.", mail.getSubject());
		assertTrue(mail.getBody().contains("<b>2024/0007</b>"));
		assertTrue(mail.getBody().contains("CONFERED"));
		// 30,00 matches the total of the items in pam(), 25.00 plus 5.00, written with a decimal
		// comma.
		assertTrue(mail.getBody().contains("30,00"));
	}

	@Test
	public void invalidInfosNamesWhoAsksAndTheNotesAndKeepsTheCallersSender() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("requester", user("Bruno Lima", "bruno@sia.local"));
		params.put("purchaseRequest", pam());
		params.put("notes", "Falta o centro de custo");

		MailBean mail = (MailBean) manager.createMail("invalidinfosrequestpam", params);
		// A sender set after createMail replaces the one the template gave, as the last assertion
		// checks.
		mail.setFrom("bruno@sia.local");

		assertTrue(mail.getSubject().startsWith("SIA - PAM 2024/0007"));
		assertTrue(mail.getBody().contains("Bruno Lima pede"));
		assertTrue(mail.getBody().contains("Falta o centro de custo"));
		assertEquals("bruno@sia.local", mail.getFrom());
	}

	@Test(expected = RuntimeException.class)
	public void anUnknownTemplateFails() {
		// A template name with no template behind it must throw a RuntimeException.
		manager.createMail("nosuchtemplate");
	}

	@Test
	public void theQuotationSheetIsTheItemsAttachment() {
		MailBean mail = new MailBean();
		// With no attachments there is no quotation sheet. With two, getFichaCotacao picks the one
		// named items_pam.pdf rather than the first one added, so its first byte is 2.
		assertNull(mail.getFichaCotacao());
		mail.addAttachment("recibo.pdf", MailBean.ATTACH_TYPE_PDF, new byte[] { 1 });
		mail.addAttachment("items_pam.pdf", MailBean.ATTACH_TYPE_PDF, new byte[] { 2 });
		assertEquals(2, mail.getFichaCotacao()[0]);
	}

	@Test
	public void receiptAndQuotationSheetComeOutAsPdf() {
		Map<String, Object> receipt = new HashMap<String, Object>();
		receipt.put("numberTenderProcess", "PE-12/2024");
		receipt.put("dateTenderProcess", "01/02/2024");
		// The receipt report takes an empty item list. Its printed text can only be found after
		// text inflates the page streams.
		String pdf = text(manager.createReport("tender_process_receipt", receipt, Arrays.asList()));
		assertTrue(pdf.startsWith("%PDF"));
		assertTrue(pdf.contains("PE-12/2024"));

		Map<String, Object> sheet = new HashMap<String, Object>();
		sheet.put("supplier", user("Fornecedora Alfa", "alfa@sia.local"));
		sheet.put("supplierPhone", "21 5555-0000");
		// Null fax and dates must not stop the sheet from rendering. The supplier here is a
		// UserBean with a name set, and that name must appear in the PDF.
		sheet.put("supplierFAX", null);
		sheet.put("supplierMail", "alfa@sia.local");
		sheet.put("processNumber", "PE-12/2024");
		sheet.put("emissionDate", null);
		sheet.put("startDate", null);
		sheet.put("tenderManagerName", "Carlos Dias");
		pdf = text(manager.createReport("items_purchase_request", sheet, pam().getPurchaseRequestItems()));
		assertTrue(pdf.contains("Fornecedora Alfa"));
		assertTrue(pdf.contains("Parafuso"));
		assertTrue(pdf.contains("Porca"));
	}

	/** The PDF with its compressed page streams inflated, so the printed strings can be found. */
	public static String text(byte[] pdf) {
		// ISO-8859-1 maps each byte to exactly one char, so indexes in raw match byte offsets in
		// pdf.
		String raw = new String(pdf, StandardCharsets.ISO_8859_1);
		StringBuilder ret = new StringBuilder(raw);
		// Each stream's data starts 7 chars after "stream\n" and runs up to "endstream". The next
		// search starts 9 chars on, past that keyword. Each stream that inflates, up to 64 KiB (1
		// << 16 bytes), is appended after the raw text, so the result holds both.
		for (int at = raw.indexOf("stream\n"), end; at >= 0; at = raw.indexOf("stream\n", end + 9)) {
			end = raw.indexOf("endstream", at);
			Inflater inflater = new Inflater();
			inflater.setInput(pdf, at + 7, end - at - 7);
			byte[] out = new byte[1 << 16];
			try {
				ret.append(new String(out, 0, inflater.inflate(out), StandardCharsets.ISO_8859_1));
			} catch (DataFormatException e) {
				// not a compressed stream
			}
		}
		return ret.toString();
	}
}
