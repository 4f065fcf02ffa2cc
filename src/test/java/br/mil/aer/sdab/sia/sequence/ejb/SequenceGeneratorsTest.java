/*
 * Checks the number generator beans against the running application: each call yields the next
 * number for its key, and keys are kept apart. Fresh tags, a nanoTime-based unit and far-off years
 * give each run keys of its own, so first values can be asserted exactly where a key is new. The
 * note order counter, whose call takes only a date, is checked only for its form and for a step of
 * one.
 */
package br.mil.aer.sdab.sia.sequence.ejb;

import static br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture.lookup;
import static br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.sequence.NoteOrderSequenceGenerator;
import br.mil.aer.sdab.sia.sequence.PurchaseRequisitionSequenceGenerator;
import br.mil.aer.sdab.sia.sequence.SequenceGenerator;
import br.mil.aer.sdab.sia.sequence.SequenceType;
import br.mil.aer.sdab.sia.sequence.UniqueProcessNumberGenerator;
import br.mil.aer.sdab.sia.server.SiaTestCase;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The number sequences through their beans: each counts on by one within its key. */
public class SequenceGeneratorsTest extends SiaTestCase {

	@Test
	public void noteOrderAndPurchaseRequisitionNumbersCountPerCodeAndYear() throws Exception {
		NoteOrderSequenceGenerator noteOrders = lookup("NoteOrderSequenceGeneratorBean/local");
		Calendar date = new GregorianCalendar(2031, Calendar.MAY, 2);
		String first = noteOrders.next(date);
		// The failure message is the number itself; 2031NE4 takes seven characters, so
		// substring(7) is the counter, e.g. 2031NE400012 gives 12.
		assertTrue(first, first.matches("2031NE4\\d{5,}"));
		assertEquals(Long.parseLong(first.substring(7)) + 1, Long.parseLong(noteOrders.next(date).substring(7)));

		PurchaseRequisitionSequenceGenerator requisitions = lookup("PurchaseRequisitionSequenceGeneratorBean/local");
		// A fresh section, so its counter starts at 0001; the third call shows that a new year
		// restarts the count for the same section.
		String section = "S" + tag();
		assertEquals("0001/" + section + "/2031", requisitions.next(section, date));
		assertEquals("0002/" + section + "/2031", requisitions.next(section, date));
		assertEquals("0001/" + section + "/2032", requisitions.next(section, new GregorianCalendar(2032, Calendar.JANUARY, 1)));
	}

	@Test
	public void processNumbersCarryCheckDigits() throws Exception {
		UniqueProcessNumberGenerator generator = lookup("UniqueProcessNumberGeneratorBean/local");
		// With a non-negative nanoTime the unit has five digits, 10000 to 99999, which the
		// substring offsets below rely on.
		long unit = 10000 + System.nanoTime() % 90000;
		String first = generator.next(unit, new GregorianCalendar(2031, Calendar.MARCH, 1));
		String second = generator.next(unit, new GregorianCalendar(2031, Calendar.JUNE, 1));
		assertTrue(first, first.matches(unit + "\\.\\d{6}/2031-\\d\\d"));
		// Characters 6 to 11 are the six-digit sequence after the five-digit unit and the dot; for
		// 12345.000041/2031-07 they read 000041, and the June number must be one more than the
		// March one.
		assertEquals(Integer.parseInt(first.substring(6, 12)) + 1, Integer.parseInt(second.substring(6, 12)));
		assertTrue(generator.validaDigitoVerificador(first));
		assertTrue(generator.validaDigitoVerificador(second));
		char last = first.charAt(first.length() - 1);
		// Swaps the last check digit for the next digit, 7 becoming 8 and 9 wrapping to 0, so the
		// altered number must fail validation.
		assertFalse(generator.validaDigitoVerificador(first.substring(0, first.length() - 1) + (char) ('0' + (last - '0' + 1) % 10)));
	}

	@Test
	public void keyedCountersAreApartPerTypeAndKeys() throws Exception {
		SequenceGenerator generator = lookup("SequenceGeneratorBean/local");
		String key = tag();
		// Keys are lists: the tag alone, then the tag with 2031, so the last call is a new key for
		// the same type and starts again at 1, as PREGAO does with the same single key.
		assertEquals(Long.valueOf(1), generator.nextValue(SequenceType.INVOICE_ITEMS_REPORT, Collections.singletonList(key)));
		assertEquals(Long.valueOf(2), generator.nextValue(SequenceType.INVOICE_ITEMS_REPORT, Collections.singletonList(key)));
		assertEquals(Long.valueOf(1), generator.nextValue(SequenceType.PREGAO, Collections.singletonList(key)));
		assertEquals(Long.valueOf(1), generator.nextValue(SequenceType.INVOICE_ITEMS_REPORT, Arrays.asList(key, 2031)));
	}
}
