/*
 * Checked exception that NoteOrderManager.saveNoteOrder declares and salvarEmpenhoAvulso does not,
 * with four constructors that pass straight to Exception.
 */
package br.mil.aer.sdab.sia.noteorder.exceptions;

public class ItemAtaDesatualizadoComSaldoNegativoException extends Exception {

	private static final long serialVersionUID = -5991987730494380713L;

	public ItemAtaDesatualizadoComSaldoNegativoException() {
		super();
	}

	public ItemAtaDesatualizadoComSaldoNegativoException(String message,
			Throwable cause) {
		super(message, cause);
	}

	public ItemAtaDesatualizadoComSaldoNegativoException(String message) {
		super(message);
	}


	/**
	 * With only a cause, Throwable sets the message to cause.toString(), or to null when the cause
	 * is null.
	 */
	public ItemAtaDesatualizadoComSaldoNegativoException(Throwable cause) {
		super(cause);
	}

}
