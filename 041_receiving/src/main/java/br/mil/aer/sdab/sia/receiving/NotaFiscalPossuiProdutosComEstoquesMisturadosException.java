/*
 * A checked exception that has only the default constructor, so it carries no message or cause.
 */
package br.mil.aer.sdab.sia.receiving;

public class NotaFiscalPossuiProdutosComEstoquesMisturadosException extends Exception {
	
	private static final long serialVersionUID = 7904788942773763120L;

}
