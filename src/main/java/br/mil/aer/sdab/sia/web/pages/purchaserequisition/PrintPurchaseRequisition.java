package br.mil.aer.sdab.sia.web.pages.purchaserequisition;

import br.mil.aer.sdab.sia.purchaserequisition.components.web.components.Print;

/**
 * Page "purchaserequisition/Print": the PDF of a PAM (pam.jrxml), by its address with the PAM id.
 */
public class PrintPurchaseRequisition extends Print {
}
