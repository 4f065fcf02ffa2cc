package br.mil.aer.sdab.sia.noteorder.ejb;

import static br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.mil.aer.sdab.sia.accounting.AccountManager;
import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.accounting.exceptions.CreditoDisponivelInsuficienteException;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import jakarta.mail.internet.MimeMessage;

import org.junit.Test;

/** The note-order jobs through NoteOrderManagerBean/local. */
public class NoteOrderManagerTest extends SiaTestCase {

	@Test
	public void createAuthorizeAndConfirmMailsTheSupplier() throws Exception {
		String tag = tag();
		NoteOrderManager manager = lookup("NoteOrderManagerBean/local");
		TaskManager taskManager = lookup("TaskManagerBean/local");
		NoteOrder order = manager.createNoteOrder(noteOrder(tender(tag), supplier(tag), creditAccount(tag, "1000"),
				item(produto(tag + "a", true), "3", "10"), item(produto(tag + "b", true), "2", "5")));
		assertEquals(NoteOrderStatus.CREATED, order.getStatus());
		assertNotNull(taskManager.findTask(order.getId().toString(), TaskDef.NOTEORDER_START));

		order = manager.authorize(manager.findNoteOrder(order.getId()));
		assertEquals(NoteOrderStatus.STARTED, order.getStatus());
		assertNotNull(order.getNumber());

		order = manager.executeConfirm(manager.findNoteOrder(order.getId()));
		assertEquals(NoteOrderStatus.CONFIRMED, manager.findNoteOrder(order.getId()).getStatus());
		MimeMessage mail = awaitMail(order.getNumber());
		assertEquals("fornecedor-" + tag + "@localhost", mail.getAllRecipients()[0].toString());
	}

	@Test
	public void anOrderWithoutItemsIsNotAuthorized() throws Exception {
		String tag = tag();
		NoteOrderManager manager = lookup("NoteOrderManagerBean/local");
		NoteOrder order = manager.createNoteOrder(noteOrder(tender(tag), supplier(tag), creditAccount(tag, "10")));
		try {
			manager.authorize(manager.findNoteOrder(order.getId()));
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("must have items", e.getMessage());
		}
	}

	@Test
	public void standaloneAndSpecOrdersCheckNumberAndCredit() throws Exception {
		String tag = tag();
		NoteOrderManager manager = lookup("NoteOrderManagerBean/local");
		CreditAccount account = creditAccount(tag, "100");
		TenderBean tender = tender(tag);
		NoteOrder order = noteOrder(tender, supplier(tag), account, item(produto(tag, true), "10", "10"));
		order.setNumber("2099NE" + tag);
		order = manager.salvarEmpenhoAvulso(order);
		assertEquals(NoteOrderStatus.CONFIRMED, manager.findNoteOrder(order.getId()).getStatus());

		NoteOrder again = noteOrder(tender, supplier(tag + "x"), account, item(produto(tag + "x", true), "1", "1"));
		again.setNumber("2099NE" + tag);
		try {
			manager.saveNoteOrder(again);
			fail();
		} catch (NumeroEmpenhoJaExistenteException e) {
		}
		NoteOrder tooDear = noteOrder(tender, supplier(tag + "y"), account, item(produto(tag + "y", false), "1", "0.01"));
		tooDear.setNumber("2099NE" + tag + "y");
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
		NoteOrder dst = manager.createNoteOrder(noteOrder(tender, null, account));
		src = manager.findNoteOrder(src.getId());
		dst = manager.findNoteOrder(dst.getId());

		NoteOrderItem moved = src.getNoteOrderItems().get(0);
		manager.realocateWithoutPersist(new Realocation(src, dst, moved, new BigDecimal("2")));
		manager.efetivateRealocation(src, dst);

		assertEquals(0, new BigDecimal("3").compareTo(manager.findNoteOrder(src.getId()).getNoteOrderItems().get(0).getQuantity().getAmount()));
		NoteOrder dstSaved = manager.findNoteOrder(dst.getId());
		assertEquals(1, dstSaved.getNoteOrderItems().size());
		assertEquals(supplier.getId(), dstSaved.getSupplier().getId());
	}

	@Test
	public void annulmentsCreditTheAccountBack() throws Exception {
		String tag = tag();
		NoteOrderManager manager = lookup("NoteOrderManagerBean/local");
		AccountManager accountManager = lookup("AccountManagerBean/local");
		CreditAccount account = creditAccount(tag, "1000");
		NoteOrder order = noteOrder(tender(tag), supplier(tag), account, item(produto(tag + "a", true), "4", "10"),
				item(produto(tag + "b", true), "2", "50"));
		order.setNumber("2099NE" + tag);
		order = manager.salvarEmpenhoAvulso(order);
		assertEquals(0, new BigDecimal("860").compareTo(accountManager.findCreditAccountById(account.getId()).getCreditoDisponivel()));

		order = manager.findNoteOrder(order.getId());
		EstornarItemEmpenho parcial = new EstornarItemEmpenho();
		parcial.setNoteOrderItem(order.getNoteOrderItems().get(0));
		parcial.setQuantidadeEstornar(new BigDecimal("1"));
		manager.estornarEmpenhoParcial(order, anulacao("2099NA" + tag + "1"), Collections.singletonList(parcial));
		assertEquals(0, new BigDecimal("870").compareTo(accountManager.findCreditAccountById(account.getId()).getCreditoDisponivel()));

		manager.estornarEmpenhoTotal(manager.findNoteOrder(order.getId()), anulacao("2099NA" + tag + "2"));
		assertEquals(0, new BigDecimal("1000").compareTo(accountManager.findCreditAccountById(account.getId()).getCreditoDisponivel()));
		assertEquals(2, manager.findNotasDeAnulacao(order).size());
	}

	@Test
	public void theListIsExportedToExcelAndCostCentresAreSaved() throws Exception {
		String tag = tag();
		NoteOrderManager manager = lookup("NoteOrderManagerBean/local");
		NoteOrder order = noteOrder(tender(tag), supplier(tag), creditAccount(tag, "100"), item(produto(tag, true), "1", "10"));
		order.setNumber("2099NE" + tag);
		order = manager.salvarEmpenhoAvulso(order);
		get("/", USER, PASSWORD);
		NoteOrderFilters filters = new NoteOrderFilters(((UserService) lookup("siauser/UserServiceBean/remote")).findUserByLogin(USER));
		filters.setNoteOrderNumber("2099NE" + tag);
		assertEquals(1, manager.findNoteOrders(filters).size());

		org.apache.poi.ss.usermodel.Workbook xls = manager.criarRelatorioEmpenhoWrapper(Arrays.asList(manager.findNoteOrder(order.getId())))
				.gerarXlsDeEmpenho();
		assertTrue(xls.getSheetAt(0).getLastRowNum() >= 1);

		br.mil.aer.sdab.sia.accounting.CostCenter costCenter = ((AccountManager) lookup("AccountManagerBean/local")).createCostCenter();
		((br.mil.aer.sdab.sia.accounting.ejb.CostCenterBean) costCenter).setCode("CC" + tag);
		costCenter.setName("Centro " + tag);
		manager.salvarCostCenter(costCenter);
	}

	private static NotaAnulacao anulacao(String numero) {
		NotaAnulacao nota = new NotaAnulacao();
		nota.setNumero(numero);
		nota.setDataEmissao(new Date());
		return nota;
	}
}
