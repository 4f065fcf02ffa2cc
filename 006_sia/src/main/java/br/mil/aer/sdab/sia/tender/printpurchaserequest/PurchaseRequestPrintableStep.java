/*
 * Describes one step as a mutable record of date, username and status, each with a getter and
 * setter.
 */
package br.mil.aer.sdab.sia.tender.printpurchaserequest;

import java.util.Date;

public interface PurchaseRequestPrintableStep {
	
	Date getDate();
	
	void setDate(Date date);
	
	String getUsername();
	
	void setUsername(String username);
	
	PurchaseRequestPrintStatus getStatus();
	
	void setStatus(PurchaseRequestPrintStatus status);

}
