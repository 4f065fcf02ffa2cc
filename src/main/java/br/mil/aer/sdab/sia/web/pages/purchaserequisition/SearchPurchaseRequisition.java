package br.mil.aer.sdab.sia.web.pages.purchaserequisition;

import br.mil.aer.sdab.sia.purchaserequisition.components.web.components.Search;

/**
 * Page "purchaserequisition/Search": PAMs by year, section, number and status, each row opening
 * its view.
 */
public class SearchPurchaseRequisition extends Search {

	@Override
	public boolean isModoSelecao() {
		return false;
	}
}
