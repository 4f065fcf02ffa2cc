package br.mil.aer.sdab.sia.ppm.exceptions;

/**
 * <b>Descrição:</b><br>
 * Tipo referente à exceção ocorrida que indica a não unicidade do PPM informado durante o desagrupamento.
 */
public class NumeroPPMJaExistenteException extends Exception {
	private static final long serialVersionUID = -3260464545809621366L;

	public NumeroPPMJaExistenteException() {
		super();
	}

	/**
	 * Checked exception, so callers must catch or declare it. A given cause is kept as the
	 * underlying failure in stack traces.
	 */
	public NumeroPPMJaExistenteException(String message, Throwable cause) {
		super(message, cause);
	}

	public NumeroPPMJaExistenteException(String message) {
		super(message);
	}

	public NumeroPPMJaExistenteException(Throwable cause) {
		super(cause);
	}
}
