package br.mil.aer.sdab.sia.web.pages;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.purchaserequisition.IllegalPurchaseRequestStateException;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;
import br.mil.aer.sdab.sia.purchaserequisition.components.web.components.ShowPurchaseRequest;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.Request;

/**
 * Page "create" (the name the page "addRequestItems" returns to): a new PAM and its items, kept
 * in the session until "Salvar" saves it with its number.
 */
public class Create {

	@Inject
	@Naming
	private PurchaseRequisitionManager manager;

	@Inject
	private ComponentResources resources;

	@Inject
	private Messages messages;

	@Inject
	private Request request;

	@Persist
	private PurchaseRequest purchaseRequest;

	@Component(id = "pamForm")
	private Form form;

	private Object nextPage;

	Object onActivate() {
		if (purchaseRequest == null) {
			purchaseRequest = manager.createPurchaseRequest();
		}
		// The answer to the item removal the component "pam" asked about; then the page without it.
		boolean respondida = ((ShowPurchaseRequest) resources.getEmbeddedComponent("pam")).responderRemocao();
		return respondida ? resources.createPageLink(resources.getPageName(), false) : null;
	}

	/**
	 * The submits of the component "pam" reach the page as its own; "Incluir itens" opens the page
	 * "addRequestItems".
	 */
	void onSelectedFromPam() {
		if (request.getParameter("addPurchaseRequestItems") == null) {
			return;
		}
		nextPage = resources.createPageLink("addRequestItems", false, getModo());
	}

	/** The context of the page "addRequestItems" and the page it returns to. */
	String getModo() {
		return "create";
	}

	public boolean isCriacao() {
		return "create".equals(getModo());
	}

	public boolean isEdicao() {
		return !isCriacao();
	}

	PurchaseRequisitionManager getManager() {
		return manager;
	}

	void onSelectedFromSave() {
		if (form.getHasErrors()) {
			return;
		}
		try {
			save(purchaseRequest);
			nextPage = resources.createPageLink("purchaserequisition/Show", false, purchaseRequest.getId());
			purchaseRequest = null;
		} catch (IllegalPurchaseRequestStateException e) {
			form.recordError(messages.get("pam-sem-itens"));
		}
	}

	void save(PurchaseRequest pam) throws IllegalPurchaseRequestStateException {
		manager.savePurchaseRequest(pam);
	}

	Object onSubmitFromPamForm() {
		return nextPage;
	}

	public PurchaseRequest getPurchaseRequest() {
		return purchaseRequest;
	}

	public void setPurchaseRequest(PurchaseRequest purchaseRequest) {
		this.purchaseRequest = purchaseRequest;
	}
}
