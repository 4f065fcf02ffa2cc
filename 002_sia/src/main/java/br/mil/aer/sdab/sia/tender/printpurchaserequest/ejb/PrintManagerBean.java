/*
 * Builds a printable timeline of a purchase request's progress. It loads the request, walks its
 * status history in order, and turns each REQUESTED, APPROVED and ASSOCIATED entry into a step
 * carrying that entry's date and username. An ASSOCIATED entry also finds the request's tender and
 * appends steps from that tender process's own history. Both levels add to the step list that the
 * printable bean's getter returns.
 */
package br.mil.aer.sdab.sia.tender.printpurchaserequest.ejb;

import br.mil.aer.sdab.sia.dao.TenderDao;
import br.mil.aer.sdab.sia.dao.TenderProcessHistoryDao;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestHistory;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.tender.TenderProcessHistory;
import br.mil.aer.sdab.sia.tender.TenderProcessStatus;
import br.mil.aer.sdab.sia.tender.printpurchaserequest.PrintManager;
import br.mil.aer.sdab.sia.tender.printpurchaserequest.PurchaseRequestPrintStatus;
import br.mil.aer.sdab.sia.tender.printpurchaserequest.PurchaseRequestPrintable;
import br.mil.aer.sdab.sia.tender.printpurchaserequest.PurchaseRequestPrintableStep;

import java.io.Serializable;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "PrintManagerBean/local")
public class PrintManagerBean implements PrintManager, Serializable {

	private static final long serialVersionUID = -744428694595635355L;

	@EJB
	TenderProcessHistoryDao daoHistory;
	@EJB
	TenderDao dao;
	@EJB
	PurchaseRequisitionManager purchaseManager;

	@Override
	public PurchaseRequestPrintable printPurchaseRequest(Long purchaseId) {
		PurchaseRequest purchaseRequest = purchaseManager
				.findPurchaseRequestResolvendoLazy(purchaseId);
		if (purchaseRequest == null) {
			return null;
		}
		PurchaseRequestPrintableBean purchaseRequestPrintable = new PurchaseRequestPrintableBean();
		purchaseRequestPrintable.setPurchaseRequest(purchaseRequest);

		List<PurchaseRequestHistory> history = purchaseManager
				.findStatusHistory(purchaseRequest);
		for (PurchaseRequestHistory purchaseRequestHistory : history) {
			// A REQUESTED entry clears every step collected so far, so the output starts again
			// from the most recent request.
			if (purchaseRequestHistory.getStatus().equals(PurchaseRequestStatus.REQUESTED)) {
				purchaseRequestPrintable.getPurchaseRequestPrintableStep()
						.clear();
				purchaseRequestPrintable
						.addPurchaseRequestPrintableStep(new PurchaseRequestPrintableStepBean(
								purchaseRequestHistory.getDate(),
								PurchaseRequestPrintStatus.REQUESTED,
								purchaseRequestHistory.getUsername()));
			} else if (purchaseRequestHistory.getStatus().equals(
					PurchaseRequestStatus.APPROVED)) {
				purchaseRequestPrintable
						.addPurchaseRequestPrintableStep(new PurchaseRequestPrintableStepBean(
								purchaseRequestHistory.getDate(),
								PurchaseRequestPrintStatus.APPROVED,
								purchaseRequestHistory.getUsername()));
			} else if (purchaseRequestHistory.getStatus().equals(
					PurchaseRequestStatus.ASSOCIATED)) {
				purchaseRequestPrintable
						.addPurchaseRequestPrintableStep(new PurchaseRequestPrintableStepBean(
								purchaseRequestHistory.getDate(),
								PurchaseRequestPrintStatus.ASSOCIATED,
								purchaseRequestHistory.getUsername()));

				// Each ASSOCIATED entry appends the tender steps again after its own step, so
				// repeated associations give repeated tender steps.
				Tender tender = dao
						.findTenderByPurchaseRequest(purchaseRequest);
				createStepsForTenderProcess(tender.getProcess(),
						purchaseRequestPrintable.getPurchaseRequestPrintableStep());
				tender = null;
			}
		}
		purchaseRequest = null;
		history = null;
		return purchaseRequestPrintable;
	}

	private void createStepsForTenderProcess(TenderProcessBase tenderProcess,
			List<PurchaseRequestPrintableStep> stepList) {
		if (tenderProcess != null) {
			createStepWithTenderProcess(tenderProcess, stepList);
		}
	}

	/**
	 * The flags record whether a CHECKED or SPECIFIED step has been added, so that a later
	 * SUPPLIER_NOTIFIED entry can remove entries from the list.
	 */
	private void createStepWithTenderProcess(TenderProcessBase tenderProcess,
			List<PurchaseRequestPrintableStep> step) {
		boolean stepFour = false;
		boolean stepFive = false;

		if (tenderProcess == null) {
			return;
		}
		// History entries whose status matches none of the three checked values add no step.
		List<TenderProcessHistory> tenderHistory = daoHistory
				.findHistoryByTenderProcess(tenderProcess);
		for (TenderProcessHistory history : tenderHistory) {
			if (history.getStatus().equals(TenderProcessStatus.SUPPLIER_NOTIFIED)) {
				step.add(new PurchaseRequestPrintableStepBean(history.getDate(),
						PurchaseRequestPrintStatus.NOTIFIED, history
								.getUsername()));

				// drop earlier steps by fixed position once the supplier is notified
				if (stepFive) {
					// Index 5 is removed before index 4 so that the first removal does not shift
					// the element at index 4.
					step.remove(5);
				}
				if (stepFour) {
					// The flags are never reset, so a further SUPPLIER_NOTIFIED entry removes by
					// the same positions again.
					step.remove(4);
				}
			} else if (history.getStatus().equals(TenderProcessStatus.CHECKED)) {
				step.add(new PurchaseRequestPrintableStepBean(history.getDate(),
						PurchaseRequestPrintStatus.CONFERED, history
								.getUsername()));
				stepFour = true;
			} else if (history.getStatus().equals(TenderProcessStatus.SPECIFIED)) {
				step.add(new PurchaseRequestPrintableStepBean(history.getDate(),
						PurchaseRequestPrintStatus.CONFIRM, history
								.getUsername()));
				stepFive = true;
			}
		}

	}
}
