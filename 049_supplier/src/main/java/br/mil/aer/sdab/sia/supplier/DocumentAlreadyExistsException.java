/*
 * Checked exception that saveSupplier and updateSupplier in SupplierManager declare, so callers
 * must handle it; each constructor passes its message and cause to Exception.
 */
package br.mil.aer.sdab.sia.supplier;

public class DocumentAlreadyExistsException extends Exception {

	private static final long serialVersionUID = 207476142534667117L;

	public DocumentAlreadyExistsException() {
        super();
    }

    public DocumentAlreadyExistsException(String message) {
        super(message);
    }

    public DocumentAlreadyExistsException(Throwable cause) {
        super(cause);
    }

    public DocumentAlreadyExistsException(String message, Throwable cause) {
        super(message, cause);
    }
}
