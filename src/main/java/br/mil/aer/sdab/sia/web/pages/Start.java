package br.mil.aer.sdab.sia.web.pages;

/**
 * The application's start page (Tapestry's default page "start"): the layout with the menu, for
 * the user that logged in.
 */
public class Start {

}
