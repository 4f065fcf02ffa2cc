/*
 * Walks one attachment lifecycle through AttachManager in a logged-in session. Two attachments are
 * saved under a unique param, and a third with a repeated name is refused. Then listing, page
 * ranges, content, copying to another type, replacing and deleting are checked in turn. Each step
 * relies on the state that the earlier steps left, so their order matters.
 */
package br.mil.aer.sdab.sia.document.ejb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import br.mil.aer.sdab.sia.document.Attach;
import br.mil.aer.sdab.sia.document.AttachInfo;
import br.mil.aer.sdab.sia.document.AttachManager;
import br.mil.aer.sdab.sia.document.AttachType;
import br.mil.aer.sdab.sia.document.DuplicatedAttachException;
import br.mil.aer.sdab.sia.server.SiaTestCase;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.naming.InitialContext;

import org.junit.Test;

/** Attachments of the unit document through AttachManagerBean/local, signed in as the test user. */
public class AttachManagerBeanTest extends SiaTestCase {

	@Test
	public void addsListsCopiesReplacesAndRemovesAttachments() throws Exception {
		// Closed in finally, so the session ends even when an assertion fails.
		InitialContext context = login(USER, PASSWORD);
		try {
			AttachManager manager = (AttachManager) context.lookup("AttachManagerBean/local");
			// nanoTime makes the params unique per run, so attachments left by earlier runs are
			// neither counted nor seen as duplicates.
			String pam = "pam-" + System.nanoTime();
			String tender = "tender-" + System.nanoTime();
			manager.saveAttach(attach(manager, pam, "edital.pdf", 3));
			manager.saveAttach(attach(manager, pam, "termo.pdf", 1));
			try {
				// Same type, param and name as the first save, so only DuplicatedAttachException
				// lets the test go on.
				manager.saveAttach(attach(manager, pam, "edital.pdf", 2));
				fail();
			} catch (DuplicatedAttachException expected) {
			}

			List<AttachInfo> infos = manager.findAttachInfo(AttachType.PURCHASE_REQUEST, pam);
			assertEquals(2, infos.size());
			assertEquals("edital.pdf", infos.get(0).getName());
			// The list keeps save order: termo, saved second, has ordem 2.
			assertEquals(Integer.valueOf(2), infos.get(1).getOrdem());
			assertEquals(USER, infos.get(0).getLoginInclusao());
			// Ranges follow from the page counts in list order: edital has 3 pages, giving 1 - 3,
			// and termo's single page is 4.
			manager.ajustaIntervaloPaginacao(infos);
			assertEquals("1 - 3", infos.get(0).getIntervaloPaginas());
			assertEquals("4", infos.get(1).getIntervaloPaginas());
			Attach read = manager.findAttachById(infos.get(0).getId());
			assertArrayEquals("conteudo de edital.pdf".getBytes(StandardCharsets.UTF_8), read.getData());

			manager.copyAttachs(AttachType.PURCHASE_REQUEST, pam, AttachType.TENDER, tender);
			assertEquals(2, manager.findAttachInfo(AttachType.TENDER, tender).size());

			// New content replaces the attachment: the old one leaves, the new one goes last.
			AttachInfo replaced = manager.updateAttach(infos.get(0).getId(), "Edital novo", 5,
					new ByteArrayInputStream("novo".getBytes(StandardCharsets.UTF_8)), "edital2.pdf");
			infos = manager.findAttachInfo(AttachType.PURCHASE_REQUEST, pam);
			// After the replacement, termo moves to the front and the new attachment, under a new
			// id, comes last.
			assertEquals("termo.pdf", infos.get(0).getName());
			assertEquals(replaced.getId(), infos.get(1).getId());
			assertArrayEquals("novo".getBytes(StandardCharsets.UTF_8), manager.findAttachById(replaced.getId()).getData());

			// deleteAttach takes the Attach, so termo is loaded by id first.
			manager.deleteAttach(manager.findAttachById(infos.get(0).getId()));
			infos = manager.findAttachInfo(AttachType.PURCHASE_REQUEST, pam);
			assertEquals(1, infos.size());
			assertEquals("edital2.pdf", infos.get(0).getName());
		} finally {
			context.close();
		}
	}

	/**
	 * Builds an unsaved PURCHASE_REQUEST attachment whose data is "conteudo de " followed by its
	 * name, the bytes that findAttachById is later checked against.
	 */
	private static Attach attach(AttachManager manager, String param, String name, int paginas) {
		Attach attach = manager.createAttach();
		attach.setType(AttachType.PURCHASE_REQUEST);
		attach.setParam(param);
		attach.setName(name);
		attach.setDescription("Anexo " + name);
		attach.setPaginas(paginas);
		attach.setData(("conteudo de " + name).getBytes(StandardCharsets.UTF_8));
		return attach;
	}
}
