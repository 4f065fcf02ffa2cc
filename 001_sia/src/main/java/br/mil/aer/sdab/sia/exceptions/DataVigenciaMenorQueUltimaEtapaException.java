/*
 * Checked exception with no fields, so callers tell the case apart only by its type.
 */
package br.mil.aer.sdab.sia.exceptions;

public class DataVigenciaMenorQueUltimaEtapaException extends Exception {

	private static final long serialVersionUID = 3655168866160957009L;

}
