/*
 * Holds a purchase request together with its print steps, which are kept in call order in a list
 * that starts empty and has no setter.
 */
package br.mil.aer.sdab.sia.tender.printpurchaserequest.ejb;

import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.tender.printpurchaserequest.PurchaseRequestPrintable;
import br.mil.aer.sdab.sia.tender.printpurchaserequest.PurchaseRequestPrintableStep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Um PAM com a lista de passos impressos. A lista devolvida é a própria lista, que o
 * PrintManagerBean altera.
 */
public class PurchaseRequestPrintableBean implements PurchaseRequestPrintable, Serializable {

	private static final long serialVersionUID = 1L;

	private PurchaseRequest purchaseRequest;

	/**
	 * Starts empty and is never replaced, so the getter never returns null.
	 */
	private List<PurchaseRequestPrintableStep> purchaseRequestPrintableStep = new ArrayList<PurchaseRequestPrintableStep>();

	public PurchaseRequest getPurchaseRequest() {
		return purchaseRequest;
	}

	public void setPurchaseRequest(PurchaseRequest purchaseRequest) {
		this.purchaseRequest = purchaseRequest;
	}

	public List<PurchaseRequestPrintableStep> getPurchaseRequestPrintableStep() {
		return purchaseRequestPrintableStep;
	}

	/**
	 * Appends to the end with no check, so the same step added twice appears twice and steps keep
	 * the order in which they were added.
	 */
	public void addPurchaseRequestPrintableStep(PurchaseRequestPrintableStep step) {
		purchaseRequestPrintableStep.add(step);
	}
}
