/*
 * Checked exception with no fields or message, identified only by its type.
 */
package br.mil.aer.sdab.sia.exceptions;

public class FornecimentoComQuantidadeIgualZeroException extends Exception {


	private static final long serialVersionUID = 2593308028111272510L;

}
