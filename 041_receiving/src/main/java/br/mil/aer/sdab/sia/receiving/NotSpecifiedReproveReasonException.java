/*
 * Checked exception with no message or extra fields, also declared by InvoiceManager.judge.
 */
package br.mil.aer.sdab.sia.receiving;

public class NotSpecifiedReproveReasonException extends Exception {

	private static final long serialVersionUID = 8381040255159047253L;

}
