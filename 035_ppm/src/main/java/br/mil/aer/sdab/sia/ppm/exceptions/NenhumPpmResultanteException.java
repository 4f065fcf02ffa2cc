package br.mil.aer.sdab.sia.ppm.exceptions;

/**
 * <b>Descrição:</b><br>
 * Tipo referente à exceção ocorrida que indica a não definição do ppm
 * resultante durante o desagrupamento.
 */
public class NenhumPpmResultanteException extends Exception {
	/**
	 * Fixed serialization ID; changing it stops previously serialized instances from being read
	 * back.
	 */
	private static final long serialVersionUID = 8890221163141389537L;
}
