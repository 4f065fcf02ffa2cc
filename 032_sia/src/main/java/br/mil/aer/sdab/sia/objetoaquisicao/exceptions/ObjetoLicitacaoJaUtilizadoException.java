/*
 * Checked exception with no state of its own. Its four constructors hand no arguments, a message,
 * a cause, or both straight to Exception.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.exceptions;

public class ObjetoLicitacaoJaUtilizadoException extends Exception {

	private static final long serialVersionUID = 5037573815168167823L;

	public ObjetoLicitacaoJaUtilizadoException() {
		super();
	}

	public ObjetoLicitacaoJaUtilizadoException(String message, Throwable cause) {
		super(message, cause);
	}

	public ObjetoLicitacaoJaUtilizadoException(String message) {
		super(message);
	}

	public ObjetoLicitacaoJaUtilizadoException(Throwable cause) {
		super(cause);
	}
}
