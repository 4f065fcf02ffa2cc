package br.mil.aer.sdab.sia.web.pages;

import br.mil.aer.sdab.sia.purchaserequisition.IllegalPurchaseRequestStateException;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;

/**
 * Page "edit", by its address with the PAM id (the page "addRequestItems" returns to it without
 * one): the PAM's data and items, saved by "Salvar" with its status kept.
 */
public class Edit extends Create {

	void onActivate(Long id) {
		setPurchaseRequest(getManager().findPurchaseRequestResolvendoLazy(id));
	}

	@Override
	String getModo() {
		return "edit";
	}

	@Override
	void save(PurchaseRequest pam) throws IllegalPurchaseRequestStateException {
		getManager().editPurchaseRequest(pam);
	}
}
