/*
 * Drives the note-order manager against the deployed beans, each test taking a fresh tag so its
 * tender, supplier, account, products and numbers stay apart from other tests. The tests cover
 * creating, authorizing and confirming an order that mails its supplier, refusing an empty order,
 * number and credit checks on standalone and spec orders, moving item quantity between created
 * orders, partial and total annulments, and the report export and cost-centre save. Orders are
 * read again with findNoteOrder before each next step, so every call works on the stored state
 * rather than the object a previous call returned.
 */
package br.mil.aer.sdab.sia.noteorder.ejb;

import static br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.mil.aer.sdab.sia.accounting.AccountManager;
import br.mil.aer.sdab.sia.accounting.ContaCreditoVO;
import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.accounting.exceptions.CreditoDisponivelInsuficienteException;
import br.mil.aer.sdab.sia.noteorder.DuplicatedNoteOrderNumberException;
import br.mil.aer.sdab.sia.noteorder.EstornarItemEmpenho;
import br.mil.aer.sdab.sia.noteorder.NotaAnulacao;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderFilters;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
import br.mil.aer.sdab.sia.noteorder.NoteOrderSpecType;
import br.mil.aer.sdab.sia.noteorder.NoteOrderStatus;
import br.mil.aer.sdab.sia.noteorder.Realocation;
import br.mil.aer.sdab.sia.noteorder.exceptions.NumeroEmpenhoJaExistenteException;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.supplier.ejb.SupplierLegalEntityBean;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.tender.ejb.TenderBean;
import br.mil.aer.sdab.sia.user.UserService;

import java.math.BigDecimal;
import java.util.List;
import java.util.Collections;
import java.util.Date;

import jakarta.mail.internet.MimeMessage;

import javax.ejb.EJBException;

import org.junit.Test;

/** The note-order jobs through NoteOrderManagerBean/local. */
public class NoteOrderManagerTest extends SiaTestCase {

	@Test
	public void createAuthorizeAndConfirmMailsTheSupplier() throws Exception {
		String tag = tag();
		NoteOrderManager manager = lookup("NoteOrderManagerBean/local");
		TaskManager taskManager = lookup("TaskManagerBean/local");
		// The two items total 3×10 + 2×5 = 40 against an account of 1000.
		NoteOrder order = manager.createNoteOrder(noteOrder(tender(tag), supplier(tag), creditAccount(tag, "1000"),
				item(produto(tag + "a", true), "3", "10"), item(produto(tag + "b", true), "2", "5")));
		assertEquals(NoteOrderStatus.CREATED, order.getStatus());
		// The start task is looked up by the order id as a string.
		assertNotNull(taskManager.findTask(order.getId().toString(), TaskDef.NOTEORDER_START));

		// Authorizing moves CREATED to STARTED, and the order must now carry a number.
		order = manager.authorize(manager.findNoteOrder(order.getId()));
		assertEquals(NoteOrderStatus.STARTED, order.getStatus());
		assertNotNull(order.getNumber());

		order = manager.executeConfirm(manager.findNoteOrder(order.getId()));
		assertEquals(NoteOrderStatus.CONFIRMED, manager.findNoteOrder(order.getId()).getStatus());
		// The mail is awaited by the order number, and its first recipient must be the address the
		// fixture gave the supplier.
		MimeMessage mail = awaitMail(order.getNumber());
		assertEquals("fornecedor-" + tag + "@localhost", mail.getAllRecipients()[0].toString());
	}

	@Test
	public void anOrderWithoutItemsIsNotAuthorized() throws Exception {
		String tag = tag();
		NoteOrderManager manager = lookup("NoteOrderManagerBean/local");
		// An order with no items, on a small account.
		NoteOrder order = manager.createNoteOrder(noteOrder(tender(tag), supplier(tag), creditAccount(tag, "10")));
		try {
			manager.authorize(manager.findNoteOrder(order.getId()));
			fail();
		} catch (EJBException e) {
			// The manager's exception arrives wrapped in an EJBException; its cause carries the
			// message.
			assertEquals("must have items", e.getCausedByException().getMessage());
		}
	}

	@Test
	public void standaloneAndSpecOrdersCheckNumberAndCredit() throws Exception {
		String tag = tag();
		NoteOrderManager manager = lookup("NoteOrderManagerBean/local");
		// The first order costs 10×10 = 100, exactly this account's credit, leaving 0.
		CreditAccount account = creditAccount(tag, "100");
		TenderBean tender = tender(tag);
		NoteOrder order = noteOrder(tender, supplier(tag), account, item(produto(tag, true), "10", "10"));
		order.setNumber(number("NE", tag));
		// A standalone order is saved with its own number and ends up CONFIRMED.
		order = manager.salvarEmpenhoAvulso(order);
		assertEquals(NoteOrderStatus.CONFIRMED, manager.findNoteOrder(order.getId()).getStatus());

		NoteOrder again = noteOrder(tender, supplier(tag + "x"), account, item(produto(tag + "x", true), "1", "1"));
		// The same number as the order already saved, so saving must be refused as a repeated
		// number.
		again.setNumber(number("NE", tag));
		try {
			manager.saveNoteOrder(again);
			fail();
		} catch (NumeroEmpenhoJaExistenteException e) {
		}
		// Price 0.01 against an account left at 0; the "y" suffix gives a new number, so the
		// number check passes and the missing credit is what is refused.
		NoteOrder tooDear = noteOrder(tender, supplier(tag + "y"), account, item(produto(tag + "y", false), "1", "0.01"));
		tooDear.setNumber(number("NE", tag) + "y");
		tooDear.setSpec(manager.instanceNoteOrderSpec(NoteOrderSpecType.GLOBAL));
		try {
			manager.saveNoteOrder(tooDear);
			fail();
		} catch (CreditoDisponivelInsuficienteException e) {
		}
	}

	@Test
	public void itemsAreReallocatedBetweenCreatedOrders() throws Exception {
		String tag = tag();
		NoteOrderManager manager = lookup("NoteOrderManagerBean/local");
		TenderBean tender = tender(tag);
		SupplierLegalEntityBean supplier = supplier(tag);
		CreditAccount account = creditAccount(tag, "1000");
		NoteOrder src = manager.createNoteOrder(noteOrder(tender, supplier, account, item(produto(tag + "a", true), "5", "2"),
				item(produto(tag + "b", true), "1", "3")));
		// The target order has no items and no supplier.
		NoteOrder dst = manager.createNoteOrder(noteOrder(tender, null, account));
		src = manager.findNoteOrder(src.getId());
		dst = manager.findNoteOrder(dst.getId());

		NoteOrderItem moved = src.getNoteOrderItems().get(0);
		// Moves 2 of the first source item's units in memory only; efetivateRealocation then
		// stores both orders.
		manager.realocateWithoutPersist(new Realocation(src, dst, moved, new BigDecimal("2")));
		manager.efetivateRealocation(src, dst);

		NoteOrder srcSaved = manager.findNoteOrder(src.getId());
		// The source had 5 + 1 = 6 units; less the 2 moved leaves 4. compareTo ignores scale, so
		// 4.00 also matches.
		assertEquals(0, new BigDecimal("4").compareTo(srcSaved.getNoteOrderItems().get(0).getQuantity().getAmount()
				.add(srcSaved.getNoteOrderItems().get(1).getQuantity().getAmount())));
		NoteOrder dstSaved = manager.findNoteOrder(dst.getId());
		assertEquals(0, new BigDecimal("2").compareTo(dstSaved.getNoteOrderItems().get(0).getQuantity().getAmount()));
		// The target takes over the source's supplier.
		assertEquals(supplier.getId(), dstSaved.getSupplier().getId());
	}

	@Test
	public void annulmentsCreditTheAccountBack() throws Exception {
		String tag = tag();
		NoteOrderManager manager = lookup("NoteOrderManagerBean/local");
		// 140 = 4×10 + 2×50, so saving the order below uses all the credit.
		CreditAccount account = creditAccount(tag, "140");
		TenderBean tender = tender(tag);
		NoteOrder order = noteOrder(tender, supplier(tag), account, item(produto(tag + "a", true), "4", "10"),
				item(produto(tag + "b", true), "2", "50"));
		order.setNumber(number("NE", tag));
		order = manager.salvarEmpenhoAvulso(order);
		// available returns zero both when the account is listed with 0 and when it is not listed.
		assertEquals(0, BigDecimal.ZERO.compareTo(available(account)));

		order = manager.findNoteOrder(order.getId());
		// The stored order of the items is not assumed; the item priced 10 is picked by its price.
		NoteOrderItem cheap = order.getNoteOrderItems().get(0).getPrice().getAmount().intValue() == 10 ? order.getNoteOrderItems().get(0)
				: order.getNoteOrderItems().get(1);
		EstornarItemEmpenho parcial = new EstornarItemEmpenho();
		parcial.setNoteOrderItem(cheap);
		parcial.setQuantidadeEstornar(new BigDecimal("1"));
		// Annuls 1 unit of the 10-priced item, returning 10 to the account.
		manager.estornarEmpenhoParcial(order, anulacao(number("NA", tag + "1")), Collections.singletonList(parcial));
		// A new confirmed order of 1×10 spends exactly the 10 the partial annulment gave back.
		NoteOrder next = noteOrder(tender, supplier(tag + "n"), account, item(produto(tag + "n", true), "1", "10"));
		next.setNumber(number("NE", tag + "n"));
		next.setStatus(NoteOrderStatus.CONFIRMED);
		manager.saveNoteOrder(next);

		manager.estornarEmpenhoTotal(manager.findNoteOrder(order.getId()), anulacao(number("NA", tag + "2")));
		// The partial and the total annulment notes.
		assertEquals(2, manager.findNotasDeAnulacao(order).size());
		try {
			// A total annulment with the note number already used must be rejected.
			manager.estornarEmpenhoTotal(manager.findNoteOrder(order.getId()), anulacao(number("NA", tag + "2")));
			fail();
		} catch (DuplicatedNoteOrderNumberException e) {
		}
	}

	@Test
	public void theListIsExportedToExcelAndCostCentresAreSaved() throws Exception {
		String tag = tag();
		NoteOrderManager manager = lookup("NoteOrderManagerBean/local");
		NoteOrder order = noteOrder(tender(tag), supplier(tag), creditAccount(tag, "100"), item(produto(tag, true), "1", "10"));
		order.setNumber(number("NE", tag));
		order = manager.salvarEmpenhoAvulso(order);
		get("/", USER, PASSWORD);
		// Filters are built for the user found by the login USER; the unique number narrows the
		// search to this test's single order.
		NoteOrderFilters filters = new NoteOrderFilters(((UserService) lookup("siauser/UserServiceBean/remote")).findUserByLogin(USER));
		filters.setNoteOrderNumber(number("NE", tag));
		List<NoteOrder> found = manager.findNoteOrders(filters);
		assertEquals(1, found.size());

		org.apache.poi.ss.usermodel.Workbook xls = manager.criarRelatorioEmpenhoWrapper(found).gerarXlsDeEmpenho();
		// getLastRowNum is zero-based, so at least 1 means the first sheet has two rows or more.
		assertTrue(xls.getSheetAt(0).getLastRowNum() >= 1);

		// The cost centre is created by the account manager, its code set through the bean class,
		// and saved by the note-order manager.
		br.mil.aer.sdab.sia.accounting.CostCenter costCenter = ((AccountManager) lookup("AccountManagerBean/local")).createCostCenter();
		((br.mil.aer.sdab.sia.accounting.ejb.CostCenterBean) costCenter).setCode("CC" + tag);
		costCenter.setName("Centro " + tag);
		manager.salvarCostCenter(costCenter);
	}

	/** The account's available credit as the credit-available search shows it (0 when not listed). */
	static BigDecimal available(CreditAccount account) throws Exception {
		// Searches the accounts that the credit-available search lists and returns the first whose
		// id matches.
		for (ContaCreditoVO conta : ((AccountManager) lookup("AccountManagerBean/local")).buscarContasComCreditoDisponivel()) {
			if (conta.getId().equals(account.getId())) {
				return conta.getCreditoDisponivel();
			}
		}
		return BigDecimal.ZERO;
	}

	/**
	 * An annulment note with the given number, issued now.
	 */
	private static NotaAnulacao anulacao(String numero) {
		NotaAnulacao nota = new NotaAnulacao();
		nota.setNumero(numero);
		nota.setDataEmissao(new Date());
		return nota;
	}
}
