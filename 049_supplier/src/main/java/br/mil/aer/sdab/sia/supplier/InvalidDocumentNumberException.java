/*
 * Checked exception declared next to DocumentAlreadyExistsException by saveSupplier and
 * updateSupplier; each constructor passes its message and cause straight to Exception.
 */
package br.mil.aer.sdab.sia.supplier;

public class InvalidDocumentNumberException extends Exception {

	private static final long serialVersionUID = 7046708283462214970L;

	public InvalidDocumentNumberException() {
        super();
    }

    public InvalidDocumentNumberException(String message) {
        super(message);
    }

    public InvalidDocumentNumberException(Throwable cause) {
        super(cause);
    }

    public InvalidDocumentNumberException(String message, Throwable cause) {
        super(message, cause);
    }
}
