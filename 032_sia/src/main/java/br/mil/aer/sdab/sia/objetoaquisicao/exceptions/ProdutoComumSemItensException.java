/*
 * Checked exception with no state of its own. Its four constructors hand no arguments, a message,
 * a cause, or both straight to Exception.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.exceptions;

public class ProdutoComumSemItensException extends Exception {

	private static final long serialVersionUID = 6165631711053088451L;
	
	public ProdutoComumSemItensException() {
		super();
	}

	public ProdutoComumSemItensException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProdutoComumSemItensException(String message) {
		super(message);
	}

	public ProdutoComumSemItensException(Throwable cause) {
		super(cause);
	}

}
