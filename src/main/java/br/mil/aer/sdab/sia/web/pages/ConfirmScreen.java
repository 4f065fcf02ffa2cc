package br.mil.aer.sdab.sia.web.pages;

/**
 * The page "ConfirmScreen" that noteorder/Choose injects: the question its caller set, with the
 * links "yes" and "no" to the caller's links (template of the base class).
 */
public class ConfirmScreen extends br.mil.aer.sdab.sia.web.components.ConfirmScreen {

}
