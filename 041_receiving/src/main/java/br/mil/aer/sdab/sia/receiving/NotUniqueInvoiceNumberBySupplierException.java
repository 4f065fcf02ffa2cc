/*
 * Checked exception declared by the InvoiceManager methods saveInvoice, criaNotaFiscal, start and
 * validar. Its four constructors pass straight to the matching constructors of Exception.
 */
package br.mil.aer.sdab.sia.receiving;

public class NotUniqueInvoiceNumberBySupplierException extends Exception {

	private static final long serialVersionUID = -8356920063161955701L;

	public NotUniqueInvoiceNumberBySupplierException() {
	}

	public NotUniqueInvoiceNumberBySupplierException(String message, Throwable cause) {
		super(message, cause);
	}

	public NotUniqueInvoiceNumberBySupplierException(String message) {
		super(message);
	}

	public NotUniqueInvoiceNumberBySupplierException(Throwable cause) {
		super(cause);
	}

}
