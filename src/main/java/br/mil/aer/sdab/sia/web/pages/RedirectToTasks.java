package br.mil.aer.sdab.sia.web.pages;

/**
 * The page the screens name "redirectToTasks" to go back to the user's tasks. The task list
 * belongs to a part of the program that is not here, so it leads to the start page.
 */
public class RedirectToTasks {

	Object onActivate() {
		return Start.class;
	}
}
