package br.mil.aer.sdab.sia.web.pages;

/**
 * Page "Print", as the NUP history links a PAM: the PDF of the PAM whose id is the context.
 */
public class Print extends br.mil.aer.sdab.sia.purchaserequisition.components.web.components.Print {
}
