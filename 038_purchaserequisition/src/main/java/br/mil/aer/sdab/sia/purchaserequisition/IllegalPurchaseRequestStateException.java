package br.mil.aer.sdab.sia.purchaserequisition;

/**
 * Uma exceção que lançada quando o estado da solicitaçâo de compra for ilegal
 * para uma determinada operação.
 */
public class IllegalPurchaseRequestStateException extends Exception {

    /**
     * Serial Version UID.
     */
    private static final long serialVersionUID = -1233543313061704495L;

    /** {@inheritDoc} */
    public IllegalPurchaseRequestStateException() {
        super();
    }

    /** {@inheritDoc} */
    public IllegalPurchaseRequestStateException(String message, Throwable cause) {
        // Keeps the cause chained, so the stack trace still shows the failure that was wrapped
        // when a state check turned it into this exception.
        super(message, cause);
    }

    /** {@inheritDoc} */
    public IllegalPurchaseRequestStateException(String message) {
        super(message);
    }

    /** {@inheritDoc} */
    public IllegalPurchaseRequestStateException(Throwable cause) {
        super(cause);
    }
}
