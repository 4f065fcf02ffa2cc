/*
 * Sends mail through the MailManagerBean/local lookup against the running server. The first test
 * fills the statuschangepam template with an unsaved PAM and attaches a PDF rendered from the
 * items_purchase_request report. It sends that mail at once and reads it back, then sends a second
 * mail through the queue. The second test watches the OfflineMailBean log to see a queued mail
 * with no recipients taken exactly once. A nanoTime value in the PAM number or the subject ties
 * each awaited message or log line to this run.
 */
package br.mil.aer.sdab.sia.tasks.mail.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.purchaserequisition.ejb.PurchaseRequestBean;
import br.mil.aer.sdab.sia.purchaserequisition.ejb.PurchaseRequestItemBean;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.supplier.ejb.SupplierLegalEntityBean;
import br.mil.aer.sdab.sia.tasks.mail.Mail;
import br.mil.aer.sdab.sia.tasks.mail.MailManager;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

/** Mail through MailManagerBean/local: a template, a PDF made from a jrxml, sent at once and through the queue. */
public class MailManagerBeanTest extends SiaTestCase {

	@Test
	public void sendsTemplatedMailWithAPdfOnlineAndThroughTheQueue() throws Exception {
		InitialContext context = login(USER, PASSWORD);
		try {
			MailManager manager = (MailManager) context.lookup("MailManagerBean/local");
			String number = "M" + System.nanoTime();
			PurchaseRequestBean pam = new PurchaseRequestBean();
			pam.setNumber(number);
			pam.setStatus(PurchaseRequestStatus.APPROVED);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("message", "O PAM foi aprovado.");
			params.put("purchaseRequest", pam);
			// The PAM is built in memory only; the template reads it from params, so it needs no
			// row in the database.
			Mail mail = manager.createMail("statuschangepam", params);
			mail.addDestinations("ana@localhost", "bia@localhost");

			Map<String, Object> sheet = new HashMap<String, Object>();
			SupplierLegalEntityBean supplier = new SupplierLegalEntityBean();
			supplier.setName("Fornecedor Ltda");
			sheet.put("supplier", supplier);
			sheet.put("processNumber", number);
			sheet.put("tenderManagerName", "Gestor");
			// createReport returns PDF bytes built from the sheet params and the two items, and
			// these bytes become the mail's attachment.
			mail.addAttachment("items_pam.pdf", "application/pdf", manager.createReport("items_purchase_request", sheet,
					Arrays.asList(item("Parafuso", "10"), item("Porca", "4"))));
			manager.sendMail(mail);

			// The delivered message is awaited by the unique PAM number that the template puts in
			// the subject, and both destinations must be on it.
			MimeMessage online = awaitMail(number);
			assertNotNull(online);
			assertEquals(2, online.getAllRecipients().length);
			// Part 0 holds the body, so the attachment is part 1. Its first four bytes must be the
			// %PDF header.
			Part pdf = ((Multipart) online.getContent()).getBodyPart(1);
			assertEquals("items_pam.pdf", pdf.getFileName());
			try (InputStream in = pdf.getInputStream()) {
				assertTrue(new String(in.readNBytes(4)).equals("%PDF"));
			}

			// params still refers to the same pam object, so changing its number gives the queued
			// mail a subject of its own. Finding that subject proves the queue delivered the mail.
			pam.setNumber(number + "-fila");
			Mail queued = manager.createMail("statuschangepam", params);
			queued.addDestination("ana@localhost");
			manager.sendOfflineMail(queued);
			assertNotNull(awaitMail(number + "-fila"));
		} finally {
			context.close();
		}
	}

	@Test
	public void takesAQueuedMailItCannotSendOnce() throws Exception {
		final String subject = "Sem destinatario " + System.nanoTime();
		// The list is synchronized because the appender is called on the thread that consumes the
		// queue, while the test thread reads the size.
		final List<String> received = Collections.synchronizedList(new ArrayList<String>());
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				// Keeps only the receipt line for this test's mail, matched by its unique subject,
				// so other mails passing through the queue are not counted.
				if (event.getRenderedMessage().startsWith("Offline mail received") && event.getRenderedMessage().contains(subject)) {
					received.add(event.getRenderedMessage());
				}
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		Logger.getLogger(OfflineMailBean.class).addAppender(appender);
		InitialContext context = login(USER, PASSWORD);
		try {
			MailManager manager = (MailManager) context.lookup("MailManagerBean/local");
			Mail mail = manager.createMail();
			mail.setSubject(subject);
			mail.setBody("Tarefa de um papel que ninguém tem.");
			// The mail has no destination, so it cannot be sent. After a 4-second wait, the
			// receipt must have been logged exactly once, not redelivered.
			manager.sendOfflineMail(mail);
			Thread.sleep(4000);
			assertEquals(1, received.size());
		} finally {
			// The appender is removed even when the test fails, so later tests do not feed it.
			Logger.getLogger(OfflineMailBean.class).removeAppender(appender);
			context.close();
		}
	}

	private static PurchaseRequestItemBean item(String description, String quantity) {
		PurchaseRequestItemBean item = new PurchaseRequestItemBean(description);
		item.setQuantity(new BigDecimal(quantity), Unit.UN);
		return item;
	}
}
