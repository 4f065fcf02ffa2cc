/*
 * Walks PAMs through their approval workflow with the manager EJB and checks, after each call, the
 * stored status and which task is open. Every test runs inside a login made in signIn and closed
 * in signOut. signIn also sets up a second user with the conferer, validator, expenses manager and
 * NUP manager roles. newPam saves a two-item PAM in CREATED. From there the tests move it forward,
 * send it back, reject it or cancel it, and check the mail sent at each step.
 */
package br.mil.aer.sdab.sia.purchaserequisition.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import br.mil.aer.sdab.sia.accounting.AccountManager;
import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.purchaserequisition.IllegalPurchaseRequestStateException;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestItem;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserInfo;
import br.mil.aer.sdab.sia.user.UserService;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

import javax.ejb.EJBException;
import javax.naming.InitialContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The PAM approval workflow through PurchaseRequisitionManagerBean/local and its task hooks,
 * signed in as the test user (the requester); another user holds the roles of the later steps.
 */
public class PurchaseRequisitionManagerBeanTest extends SiaTestCase {

	/**
	 * The login context; beans looked up through it act as the test user until signOut closes it.
	 */
	private InitialContext context;

	private PurchaseRequisitionManager manager;

	private TaskManager tasks;

	/**
	 * The signed-in user, whose division decides which cost centers newPam is offered.
	 */
	private User requester;

	@Before
	public void signIn() throws Exception {
		context = login(USER, PASSWORD);
		manager = (PurchaseRequisitionManager) context.lookup("PurchaseRequisitionManagerBean/local");
		tasks = (TaskManager) context.lookup("TaskManagerBean/local");
		UserService users = (UserService) context.lookup("siauser/UserServiceBean/remote");
		requester = users.findAuthUser();
		UserInfo info = new UserInfo();
		info.setSaram("7654321");
		info.setLogin("aprovador");
		info.setName("Aprovador de PAM");
		info.setShortName("Aprovador");
		info.setEmail("aprovador@localhost");
		info.setPhone("6133330001");
		info.setDocumentNumber("22222222222");
		info.setSection("AB1");
		info.setFiscal(false);
		// Gives the workflow a user, apart from the requester, who holds the roles of the later
		// steps.
		User approver = users.authProcessUser(info);
		// Each role is added in its own call, for a list holding only the approver.
		for (Role role : new Role[] { Role.conferer, Role.validator, Role.expenses_manager, Role.nup_manager }) {
			users.addUserRoles(Collections.singletonList(approver), role);
		}
	}

	@After
	public void signOut() throws Exception {
		context.close();
	}

	private PurchaseRequest newPam() throws Exception {
		PurchaseRequest pam = manager.createPurchaseRequest();
		pam.setApplication("Manutencao");
		pam.setSectionCode("AB1");
		pam.setNotifiable(true);
		// The nature, its item and the cost center the screen offers (seed rows).
		AccountManager accounts = (AccountManager) context.lookup("AccountManagerBean/local");
		pam.setExpenditureNature(accounts.findExpenditureNature("339030"));
		// Takes the first cost center in last-used-first order. An empty list for the division
		// fails here with IndexOutOfBoundsException.
		CostCenter costCenter = manager.findAllCostCentersLastUsedFirst(requester.getDivisao()).get(0);
		// Two items, Parafuso 10 and Porca 4, each at 2.50 and with the nature's first item.
		for (String[] item : new String[][] { { "Parafuso", "10" }, { "Porca", "4" } }) {
			PurchaseRequestItem pamItem = manager.createPurchaseRequestItem(item[0]);
			pamItem.setQuantity(new BigDecimal(item[1]), Unit.UN);
			pamItem.setBasePrice(new BigDecimal("2.50"));
			pamItem.setCostCenter(costCenter);
			pamItem.setExpenditureNatureItem(accounts.findExpenditureNatureItems(pam.getExpenditureNature()).get(0));
			pam.addPurchaseRequestItem(pamItem);
		}
		// Saving leaves the PAM in CREATED with its REQUEST task open, as the first test checks.
		manager.savePurchaseRequest(pam);
		return pam;
	}

	private void assertStep(PurchaseRequest pam, PurchaseRequestStatus status, TaskDef open) {
		// Reads the status back through the manager, so the stored value is checked and not the
		// test's own object.
		assertEquals(status, manager.findPurchaseRequestResolvendoLazy(pam.getId()).getStatus());
		// The task is found by the PAM's id as text together with the task definition.
		assertNotNull(open + " open", tasks.findTask(pam.getId().toString(), open));
	}

	@Test
	public void aPamGoesThroughEachStepAndTheRequesterIsToldOfEach() throws Exception {
		PurchaseRequest pam = newPam();
		assertNotNull(pam.getNumber());
		assertStep(pam, PurchaseRequestStatus.CREATED, TaskDef.PURCHASEREQUEST_REQUEST);
		// Creating the PAM sends a new-task mail carrying its number.
		assertNotNull(awaitMail("nova tarefa: " + pam.getNumber()));

		// Each call moves the status one step and opens the next task, from CONFER through
		// VALIDATE and APPROVE to ASSOCIATE. Only the REQUEST task is also checked as closed.
		manager.request(pam);
		assertStep(pam, PurchaseRequestStatus.REQUESTED, TaskDef.PURCHASEREQUEST_CONFER);
		assertNull(tasks.findTask(pam.getId().toString(), TaskDef.PURCHASEREQUEST_REQUEST));
		manager.confer(pam);
		assertStep(pam, PurchaseRequestStatus.CONFERED, TaskDef.PURCHASEREQUEST_VALIDATE);
		assertNotNull(awaitMail(pam.getNumber() + ": O PAM foi conferido"));
		manager.validate(pam);
		assertStep(pam, PurchaseRequestStatus.VALID, TaskDef.PURCHASEREQUEST_APPROVE);
		assertNotNull(awaitMail(pam.getNumber() + ": O PAM foi validado"));
		manager.approve(pam);
		assertStep(pam, PurchaseRequestStatus.APPROVED, TaskDef.PURCHASEREQUEST_ASSOCIATE);
		// Each change is told to the requester: the user who ended the REQUEST task.
		assertEquals("teste@localhost", awaitMail(pam.getNumber() + ": O PAM foi aprovado").getAllRecipients()[0].toString());
	}

	@Test
	public void theYearSearchFindsAPamCreatedLateOnTheYearsLastDay() throws Exception {
		PurchaseRequest pam = manager.findPurchaseRequestResolvendoLazy(newPam().getId());
		// The previous year. With 23:59:59 on 31 December, the creation date falls on that year's
		// last second.
		int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
		((PurchaseRequestBean) pam).setCreationDate(new GregorianCalendar(year, Calendar.DECEMBER, 31, 23, 59, 59));
		// updatePurchaseRequest stores the changed date. The search by section AB1, that year and
		// the number, with no status filter, must then find exactly this PAM.
		manager.updatePurchaseRequest(pam);
		assertEquals(1, manager.findRequestsByYearSectionNumberStatus("AB1", year, pam.getNumber(), null).size());
	}

	@Test
	public void aPamSentBackOrRejectedOrCanceledReopensOrClosesItsTasks() throws Exception {
		PurchaseRequest pam = newPam();
		manager.request(pam);
		// Sent back at CONFER, the PAM returns to CREATED and its REQUEST task reopens with the
		// reason as the task's start reason.
		manager.restartOnConfer(pam, "Falta o centro de custo");
		assertStep(pam, PurchaseRequestStatus.CREATED, TaskDef.PURCHASEREQUEST_REQUEST);
		assertEquals("Falta o centro de custo", tasks.findTask(pam.getId().toString(), TaskDef.PURCHASEREQUEST_REQUEST).getStartReason());

		manager.request(pam);
		manager.confer(pam);
		// From VALIDATE the PAM goes back one step, to REQUESTED with the CONFER task open, and
		// the requester gets a mail.
		manager.invalidateFromValidate(pam, "Quantidade errada");
		assertStep(pam, PurchaseRequestStatus.REQUESTED, TaskDef.PURCHASEREQUEST_CONFER);
		assertNotNull(awaitMail(pam.getNumber() + ": O PAM foi invalidado"));
		manager.confer(pam);
		manager.validate(pam);
		// From APPROVE the PAM goes back one step, to CONFERED with the VALIDATE task open.
		manager.invalidateFromApprove(pam, "Rever");
		assertStep(pam, PurchaseRequestStatus.CONFERED, TaskDef.PURCHASEREQUEST_VALIDATE);
		assertNotNull(awaitMail(pam.getNumber() + ": O PAM voltou para"));
		manager.validate(pam);
		// reject ends the flow: the status is REJECTED, the APPROVE task is closed and a mail is
		// sent.
		manager.reject(pam, "Sem recursos");
		assertEquals(PurchaseRequestStatus.REJECTED, manager.findPurchaseRequestResolvendoLazy(pam.getId()).getStatus());
		assertNull(tasks.findTask(pam.getId().toString(), TaskDef.PURCHASEREQUEST_APPROVE));
		assertNotNull(awaitMail(pam.getNumber() + ": O PAM foi reprovado"));

		PurchaseRequest other = newPam();
		try {
			// approve on a PAM still in CREATED fails, and the failure arrives here as an
			// EJBException.
			manager.approve(other);
			fail();
		} catch (EJBException expected) {
		}
		// cancel sets CANCELED and closes the PAM's REQUEST task.
		manager.cancel(other, "Desisto");
		assertEquals(PurchaseRequestStatus.CANCELED, manager.findPurchaseRequestResolvendoLazy(other.getId()).getStatus());
		assertNull(tasks.findTask(other.getId().toString(), TaskDef.PURCHASEREQUEST_REQUEST));

		PurchaseRequest empty = manager.createPurchaseRequest();
		try {
			// Saving a PAM with no data set is refused, and the caller receives
			// IllegalPurchaseRequestStateException itself.
			manager.savePurchaseRequest(empty);
			fail();
		} catch (IllegalPurchaseRequestStateException expected) {
		}
	}
}
