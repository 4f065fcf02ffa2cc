/*
 * Saves standalone note orders with fixture data through NoteOrderManager. It fetches the NE file
 * over HTTP and builds the LI file through NoteOrderExecuteManager. It checks record counts,
 * record prefixes and that the order number appears in them. The second test gives the order a
 * global spec with one parcel of 12.34 and checks that the NE detail carries that value.
 */
package br.mil.aer.sdab.sia.noteorder.ejb;

import static br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.noteorder.GlobalNoteOrderParcel;
import br.mil.aer.sdab.sia.noteorder.GlobalNoteOrderSpec;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderExecute;
import br.mil.aer.sdab.sia.noteorder.NoteOrderExecuteManager;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
import br.mil.aer.sdab.sia.noteorder.NoteOrderSpecType;
import br.mil.aer.sdab.sia.server.SiaTestCase;

import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.naming.InitialContext;

import org.junit.Test;

/** The SIAFI NE file downloaded from tender/RelatorioNotaEmpenho, and the LI file of its items. */
public class NoteOrderExecuteFilesTest extends SiaTestCase {

	@Test
	public void theNeFileIsDownloadedAndTheLiFileListsEachItem() throws Exception {
		String tag = tag();
		NoteOrderManager manager = lookup("NoteOrderManagerBean/local");
		NoteOrder order = noteOrder(tender(tag), supplier(tag), creditAccount(tag, "1000", Long.toString(System.nanoTime() % 100000)),
				item(produto(tag + "a", true), "3", "10"), item(produto(tag + "b", true), "2", "5"));
		// A unique NE number per run; the LI detail is expected to carry the same number with NE
		// replaced by LI.
		order.setNumber(number("NE", tag));
		order.setSpec(manager.instanceNoteOrderSpec(NoteOrderSpecType.COMMON));
		order = manager.salvarEmpenhoAvulso(order);

		String body = get("/tender/relatorionotaempenho/" + order.getId(), USER, PASSWORD).body;
		// Splits on CRLF or LF, so the count holds whichever line ending reaches the test.
		String[] ne = body.split("\r?\n");
		// One header, one detail and one trailer.
		assertEquals(body, 3, ne.length);
		assertTrue(ne[0], ne[0].startsWith("0NE120100"));
		assertTrue(ne[1], ne[1].startsWith("1") && ne[1].contains(order.getNumber()));
		assertEquals("9000001", ne[2]);

		// The LI file is built within a login session for the test user, which is closed in
		// finally.
		InitialContext session = login(USER, PASSWORD);
		try {
			NoteOrderExecuteManager files = lookup("NoteOrderExecuteManagerBean/local");
			NoteOrderExecute li = files.createNoteOrderItem(manager.findNoteOrder(order.getId()));
			assertTrue(li.getName(), li.getName().startsWith("LI120100-1."));
			InputStream in = li.openStream();
			// ISO-8859-1 maps each byte to one char, so no byte sequence can fail decoding or
			// merge lines.
			String[] lines = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).split("\r?\n");
			in.close();
			// A header, one detail for each of the two items, and a trailer.
			assertEquals(4, lines.length);
			assertTrue(lines[0].startsWith("0LI120100"));
			assertTrue(lines[1].contains(order.getNumber().replace("NE", "LI")));
			assertEquals("9000002", lines[3]);
		} finally {
			session.close();
		}
	}

	@Test
	public void theNeFileOfAGlobalOrderHasOneValuePerParcel() throws Exception {
		String tag = tag();
		NoteOrderManager manager = lookup("NoteOrderManagerBean/local");
		NoteOrder order = noteOrder(tender(tag), supplier(tag), creditAccount(tag, "1000", Long.toString(System.nanoTime() % 100000)),
				item(produto(tag, true), "3", "10"));
		order.setNumber(number("NE", tag));
		GlobalNoteOrderSpec global = (GlobalNoteOrderSpec) manager.instanceNoteOrderSpec(NoteOrderSpecType.GLOBAL);
		GlobalNoteOrderParcel parcel = global.addParcel(manager.newGlobalNoteOrderParcelBean());
		parcel.setDueDate(new Date());
		parcel.setValue(new Money(new BigDecimal("12.34")));
		order.setSpec(global);
		order = manager.salvarEmpenhoAvulso(order);

		Response ne = get("/tender/relatorionotaempenho/" + order.getId(), USER, PASSWORD);
		assertEquals(ne.body, 200, ne.status);
		// 12.34 is written in cents as 1234, zero-padded to 17 digits.
		assertTrue(ne.body, ne.body.split("\r?\n")[1].contains("00000000000001234"));
	}
}
