package br.mil.aer.sdab.sia.accounting.exceptions;

/**
 * 
 * Erro que ocorre quando não é possível liberar o crédito disponível para informado.
 *
 */
public class CreditoDisponivelInsuficienteException extends Exception {
	/**
	 * Fixed so serialized instances stay compatible when this class changes.
	 */
	private static final long serialVersionUID = 394438042334051717L;
}
