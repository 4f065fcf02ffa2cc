package br.mil.aer.sdab.sia.web.pages;

/**
 * The page "messageScreen" that the code injects: shows the title and message its caller set, and
 * the link "voltar" back to the caller's return page (template of the base class).
 */
public class MessageScreen extends br.mil.aer.sdab.sia.web.components.MessageScreen {

}
