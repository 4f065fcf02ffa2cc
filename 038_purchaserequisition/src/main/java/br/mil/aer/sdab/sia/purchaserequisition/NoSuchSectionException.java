package br.mil.aer.sdab.sia.purchaserequisition;

/**
 * Uma exceção que é lançada quando a seção procurada não é encontrada no
 * sistema.
 */
public class NoSuchSectionException extends Exception {

    /**
     * Serial Version UID.
     */
    private static final long serialVersionUID = 232471584924044947L;
}
