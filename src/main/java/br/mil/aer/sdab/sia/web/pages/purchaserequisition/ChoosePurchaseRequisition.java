package br.mil.aer.sdab.sia.web.pages.purchaserequisition;

import br.mil.aer.sdab.sia.listeners.ChooseListener;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.components.web.components.Choose;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.OnEvent;

/**
 * Page "purchaserequisition/Choose" (or ".../choose/true" for approved PAMs not yet tied to a
 * NUP): the chosen PAM opens in its view.
 */
public class ChoosePurchaseRequisition extends Choose {

	@OnEvent("activate")
	void definirListener() {
		setListener(new ShowChosen());
	}

	static class ShowChosen implements ChooseListener<PurchaseRequest> {

		private static final long serialVersionUID = 1L;

		public Object invokeResult(PurchaseRequest result, ComponentResources resources) {
			return resources.createPageLink("purchaserequisition/Show", false, result.getId());
		}
	}
}
