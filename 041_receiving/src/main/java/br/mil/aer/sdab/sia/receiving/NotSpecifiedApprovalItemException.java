/*
 * Checked exception with no message or extra fields, declared by InvoiceManager.judge.
 */
package br.mil.aer.sdab.sia.receiving;

public class NotSpecifiedApprovalItemException extends Exception {

	private static final long serialVersionUID = -1467839613127083854L;

}
