/*
 * Checked exception that can carry a message, a cause, both or neither.
 * TenderProcessManager.validate declares it, so callers of validate must catch or declare it.
 */
package br.mil.aer.sdab.sia.tender;

public class InvalidAcquiredValueException extends Exception {

	private static final long serialVersionUID = -5999379000619756901L;

	public InvalidAcquiredValueException() {
		super();
	}

	public InvalidAcquiredValueException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidAcquiredValueException(String message) {
		super(message);
	}

	public InvalidAcquiredValueException(Throwable cause) {
		super(cause);
	}

}
