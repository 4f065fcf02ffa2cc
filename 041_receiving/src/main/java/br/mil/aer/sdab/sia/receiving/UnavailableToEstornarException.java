/*
 * A checked exception with the four standard Exception constructors, so a caller can raise it with
 * nothing, with a message, with a cause, or with both.
 */
package br.mil.aer.sdab.sia.receiving;

public class UnavailableToEstornarException extends Exception {

	private static final long serialVersionUID = 4937375588833328634L;

	public UnavailableToEstornarException() {
		super();
	}

	public UnavailableToEstornarException(String message) {
		super(message);
	}

	public UnavailableToEstornarException(Throwable cause) {
		super(cause);
	}

	public UnavailableToEstornarException(String message, Throwable cause) {
		super(message, cause);
	}

}
