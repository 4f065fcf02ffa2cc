/*
 * Declares one operation that turns a purchase request id into a printable view.
 */
package br.mil.aer.sdab.sia.tender.printpurchaserequest;

public interface PrintManager {
	
	PurchaseRequestPrintable printPurchaseRequest(Long id);
	
}
