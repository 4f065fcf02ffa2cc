/*
 * Records one print step of a purchase request as a date, a print status and the user's name, all
 * set together in the only constructor and changeable afterwards through setters.
 */
package br.mil.aer.sdab.sia.tender.printpurchaserequest.ejb;

import br.mil.aer.sdab.sia.tender.printpurchaserequest.PurchaseRequestPrintStatus;
import br.mil.aer.sdab.sia.tender.printpurchaserequest.PurchaseRequestPrintableStep;

import java.io.Serializable;
import java.util.Date;

/**
 * Um passo impresso do PAM: data, situação e usuário.
 */
public class PurchaseRequestPrintableStepBean implements PurchaseRequestPrintableStep, Serializable {

	private static final long serialVersionUID = 1L;

	private Date date;

	private PurchaseRequestPrintStatus status;

	private String username;

	/**
	 * No no-argument constructor exists, so every instance starts with the three values given
	 * here, which may be null.
	 */
	public PurchaseRequestPrintableStepBean(Date date, PurchaseRequestPrintStatus status, String username) {
		this.date = date;
		this.status = status;
		this.username = username;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public PurchaseRequestPrintStatus getStatus() {
		return status;
	}

	public void setStatus(PurchaseRequestPrintStatus status) {
		this.status = status;
	}
}
