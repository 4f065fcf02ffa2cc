/*
 * Lists the six statuses a printable step can carry, with ordinals following the declared order.
 */
package br.mil.aer.sdab.sia.tender.printpurchaserequest;

public enum PurchaseRequestPrintStatus {
	
	REQUESTED,
	APPROVED,
	ASSOCIATED,
	NOTIFIED,
	CONFERED,
	CONFIRM;

}
