/*
 * Integration tests of the accounting service, looked up by its local name in a running server.
 * Each test takes a fresh tag and puts it into every number, work plan summary and description it
 * writes, so repeated runs find only their own data. The fixture's creditAccount funds an account
 * under that tag with a credit note numbered "NC" plus the tag. The number search and the
 * duplicate check below depend on that note.
 */
package br.mil.aer.sdab.sia.accounting;

import static br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture.creditAccount;
import static br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture.lookup;
import static br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.server.SiaTestCase;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/** The accounting jobs through AccountManagerBean/local. */
public class AccountManagerTest extends SiaTestCase {

	@Test
	public void aCreditNoteFundsAnAccountShownInStatementAndSearches() throws Exception {
		String tag = tag();
		AccountManager manager = lookup("AccountManagerBean/local");
		CreditAccount account = creditAccount(tag, "1000");
		CreditNote annulment = manager.createCreditNote();
		annulment.setNumber("NA" + tag);
		annulment.setEmissionDate(new Date());
		// Both items use the seed codes of example, so they post to the fixture's account; the
		// balance then reads 1000 + 350 − 100 = 1250.
		manager.saveCreditNote(annulment, Arrays.asList(example(tag, "300003", "350"), example(tag, "300035", "100")));

		CreditNoteSearchOptions byNumber = new CreditNoteSearchOptions();
		byNumber.setNumber("NC" + tag);
		// Only the fixture's "NC" note matches this number; the note saved here is numbered "NA".
		assertEquals(1, manager.findCreditNotes(byNumber).size());
		int year = Calendar.getInstance().get(Calendar.YEAR);
		ExtractAccount extract = manager.extractAccount(account.getId(), year);
		assertEquals(3, extract.getNotes().size());
		// compareTo is used because BigDecimal.equals also compares scale, so 1250 against 1250.00
		// would not be equal.
		assertEquals(0, new BigDecimal("1250").compareTo(extract.getTotalBalance()));

		CreditContainerSearchOptions options = new CreditContainerSearchOptions();
		options.setYear(year);
		options.setEmptyAccounts(true);
		boolean found = false;
		for (CreditAccount listed : manager.findCreditAccounts(options)) {
			// The or-assignment scans the whole list and stays true once any listed account has
			// the fixture account's id.
			found |= listed.getId().equals(account.getId());
		}
		assertTrue(found);
		assertNotNull(manager.findDepositBoxes(options));

		boolean available = false;
		for (ContaCreditoVO conta : manager.buscarContasComNDEspecificaECreditoDisponivel(manager.findExpenditureNature("339030"))) {
			// The account must appear among those for nature 339030 with available credit above
			// zero; signum rejects both zero and negative credit.
			available |= conta.getId().equals(account.getId()) && conta.getCreditoDisponivel().signum() > 0;
		}
		assertTrue(available);
	}

	@Test
	public void wrongEventsDuplicatesAndNegativeBalancesAreRefused() throws Exception {
		String tag = tag();
		AccountManager manager = lookup("AccountManagerBean/local");
		creditAccount(tag, "10");
		CreditNote again = manager.createCreditNote();
		again.setNumber("NC" + tag);
		try {
			// The fixture already used this "NC" number, so validation alone must throw the
			// duplicate exception.
			manager.validateCreditNoteNumber(again);
			fail();
		} catch (DuplicatedCreditNoteNumberException e) {
		}
		CreditNote note = manager.createCreditNote();
		note.setNumber("NX" + tag);
		note.setEmissionDate(new Date());
		try {
			// The two items fail for different reasons, and all errors come back in one exception:
			// the event error first and the balance error last.
			manager.saveCreditNote(note, Arrays.asList(example(tag, "999999", "1"), example(tag, "300035", "5")));
			fail();
		} catch (InvalidNoteOrderException e) {
			assertTrue(e.getErrors().get(0).isInvalidEvent());
			assertTrue(e.getErrors().get(e.getErrors().size() - 1).isInvalidBalance());
		}
		CreditNoteSearchOptions byNumber = new CreditNoteSearchOptions();
		byNumber.setNumber("NX" + tag);
		// A refused note is not stored, so the "NX" number matches nothing.
		assertEquals(0, manager.findCreditNotes(byNumber).size());
	}

	@Test
	public void recordNotesAndReferenceDataAreSavedAndFound() throws Exception {
		String tag = tag();
		AccountManager manager = lookup("AccountManagerBean/local");
		RecordNoteSearchOptions byNumber = new RecordNoteSearchOptions();
		byNumber.setNumber("NL" + tag);
		assertEquals(0, manager.findRecordNotes(byNumber).size());

		ExpenditurePurpose purpose = manager.createExpenditurePurpose();
		purpose.setCode("P" + tag);
		purpose.setDescription("Finalidade " + tag);
		manager.saveExpenditurePurpose(purpose);
		assertNotNull(manager.findExpenditurePurpose("P" + tag));
		// These lookups rely on seed data: organization 120100 with acronym SDAB, internal plan
		// PI0000001, and at least two items under nature 339030.
		assertEquals("SDAB", manager.findMilitaryOrganization("120100").getAcronym());
		assertNotNull(manager.findInternalPlan("PI0000001"));
		assertTrue(manager.findExpenditureNatureItems(manager.findExpenditureNature("339030")).size() >= 2);
	}

	@Test
	public void aRecordNoteIsSavedWithANewDepositBoxThatLaterNotesReuse() throws Exception {
		String tag = tag();
		AccountManager manager = lookup("AccountManagerBean/local");
		// Two record notes are saved, the second numbered with a "b" suffix; number and date are
		// set through the bean class, and each deposit box gets the same description.
		for (String number : Arrays.asList("NL" + tag, "NL" + tag + "b")) {
			RecordNoteItem note = manager.createRecordNote();
			((br.mil.aer.sdab.sia.accounting.ejb.RecordNoteItemBean) note).setNumber(number);
			((br.mil.aer.sdab.sia.accounting.ejb.RecordNoteItemBean) note).setEmissionDate(new Date());
			note.setAbsoluteValue(new Money(new BigDecimal("12.50")));
			note.getDepositBox().setDescription("Caixa " + tag);
			manager.saveRecordNote(note);
		}
		RecordNoteSearchOptions byNumber = new RecordNoteSearchOptions();
		byNumber.setNumber("NL" + tag);
		java.util.List<RecordNoteItem> found = manager.findRecordNotes(byNumber);
		// A single hit shows that the search matches whole numbers, since "NL" plus the tag does
		// not also return the "b" note.
		assertEquals(1, found.size());
		byNumber.setNumber("NL" + tag + "b");
		// Both notes must end up in the same credit container, which shows that the second save
		// reused the first note's box.
		assertEquals(found.get(0).getCreditContainer().getId(), manager.findRecordNotes(byNumber).get(0).getCreditContainer().getId());
	}

	/**
	 * Builds a credit note item on the seed codes, with the tag as work plan summary so it lands
	 * in the tagged account; only the event and the value vary.
	 */
	private static CreditNoteItemExample example(String tag, String event, String value) {
		CreditNoteItemExample example = new CreditNoteItemExample();
		example.setEventCode(event);
		example.setMilitaryOrganizationCode("120100");
		example.setNationalLevel("1");
		example.setWorkPlanSummary(tag);
		example.setResourceSourceCode("0100000000");
		example.setExpenditureNatureCode("339030");
		example.setExpenditureNatureSubItem("01");
		example.setInternalPlanCode("PI0000001");
		example.setAbsoluteValue(new Money(new BigDecimal(value)));
		return example;
	}
}
