/*
 * Checked exception with no extra state, signalled purely by its type.
 */
package br.mil.aer.sdab.sia.exceptions;

public class DataInferiorDataAtual extends Exception {

	private static final long serialVersionUID = -1289545342944234722L;
}
