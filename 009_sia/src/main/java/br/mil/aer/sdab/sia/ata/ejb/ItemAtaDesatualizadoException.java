/*
 * Checked exception with an optional message and cause; each of its four constructors passes its
 * arguments unchanged to the matching Exception constructor and adds no state of its own.
 */
package br.mil.aer.sdab.sia.ata.ejb;

public class ItemAtaDesatualizadoException extends Exception {

    private static final long serialVersionUID = -5991987730494380713L;

    public ItemAtaDesatualizadoException() {
        super();
    }

    public ItemAtaDesatualizadoException(String message, Throwable cause) {
        super(message, cause);
    }

    public ItemAtaDesatualizadoException(String message) {
        super(message);
    }

    public ItemAtaDesatualizadoException(Throwable cause) {
        super(cause);
    }

}
