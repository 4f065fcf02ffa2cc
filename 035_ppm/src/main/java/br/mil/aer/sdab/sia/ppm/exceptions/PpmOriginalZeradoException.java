package br.mil.aer.sdab.sia.ppm.exceptions;

/**
 * <b>Descrição:</b><br>
 * Tipo referente à exceção ocorrida quando a quantidade solicitada de suprimento do ppm original, após desagrupamento, é zero.
 */
public class PpmOriginalZeradoException extends Exception {
	/**
	 * Fixed serialization ID; changing it stops previously serialized instances from being read
	 * back.
	 */
	private static final long serialVersionUID = -277501040156721001L;
}
