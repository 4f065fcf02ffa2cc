/*
 * Checked exception with the four standard Exception constructors, each passing straight to the
 * superclass.
 */
package br.mil.aer.sdab.sia.noteorder;

public class UnavailableToReceiveException extends Exception {

	/**
	 * Uses the same serialVersionUID value as UnavailableToEstornarException.
	 */
	private static final long serialVersionUID = 8582106622315523388L;

	public UnavailableToReceiveException() {
		super();
	}

	public UnavailableToReceiveException(String message) {
		super(message);
	}

	public UnavailableToReceiveException(Throwable cause) {
		super(cause);
	}

	public UnavailableToReceiveException(String message, Throwable cause) {
		super(message, cause);
	}

}
