package br.mil.aer.sdab.sia.web.components.pam;

import br.mil.aer.sdab.sia.purchaserequisition.components.web.components.ShowPurchaseRequest;
import br.mil.aer.sdab.sia.web.components.ConfirmScreen;
import br.mil.aer.sdab.sia.web.pages.purchaserequisition.ConfirmScreenPurchaseRequisition;

import org.apache.tapestry.annotations.InjectPage;

/**
 * Component "pam/ShowPurchaseRequest" of the PAM create and edit pages (template of the base
 * class): removing an item is confirmed on the page "purchaserequisition/ConfirmScreen".
 */
public class ShowPurchaseRequestPam extends ShowPurchaseRequest {

	@InjectPage
	private ConfirmScreenPurchaseRequisition confirmScreen;

	@Override
	protected ConfirmScreen getConfirmScreen() {
		return confirmScreen;
	}
}
