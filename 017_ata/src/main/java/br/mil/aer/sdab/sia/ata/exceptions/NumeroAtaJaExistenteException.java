/*
 * Checked exception declared by AtaManager.salvarAta, with no fields or message.
 */
package br.mil.aer.sdab.sia.ata.exceptions;

public class NumeroAtaJaExistenteException extends Exception {

	private static final long serialVersionUID = 4376220441811568029L;

}
