/*
 * Pairs a purchase request with its list of printable steps, which are read together when
 * printing.
 */
package br.mil.aer.sdab.sia.tender.printpurchaserequest;

import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;

import java.util.List;

public interface PurchaseRequestPrintable {
	
	PurchaseRequest getPurchaseRequest();
	
	List<PurchaseRequestPrintableStep> getPurchaseRequestPrintableStep();

}
