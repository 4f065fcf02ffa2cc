package br.mil.aer.sdab.sia.web.pages.purchaserequisition;

import br.mil.aer.sdab.sia.web.components.ConfirmScreen;

/**
 * Page "purchaserequisition/ConfirmScreen": asks before an item is removed from the PAM being
 * created or edited (template of the base class).
 */
public class ConfirmScreenPurchaseRequisition extends ConfirmScreen {
}
