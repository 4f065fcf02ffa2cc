/*
 * Checked exception with no fields beyond its serial id, so callers must catch or declare it.
 */
package br.mil.aer.sdab.sia.supplier.exceptions;

public class NomeRepresentanteDuplicadoException extends Exception {
	private static final long serialVersionUID = 1759598002257422191L;

}
