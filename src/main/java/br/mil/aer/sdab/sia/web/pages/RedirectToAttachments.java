package br.mil.aer.sdab.sia.web.pages;

/**
 * The page "RedirectToAttachments" that a new NUP leads to, with its id, to attach its documents.
 * The attachment screens belong to a part of the program that is not here, so it leads to the
 * start page.
 */
public class RedirectToAttachments {

	Object onActivate() {
		return Start.class;
	}
}
