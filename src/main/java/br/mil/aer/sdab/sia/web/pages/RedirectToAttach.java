package br.mil.aer.sdab.sia.web.pages;

/**
 * The page "RedirectToAttach" that a PAM item leads to, with the item and PAM ids, to attach a
 * document. The attachment screens belong to a part of the program that is not here, so it leads
 * to the start page.
 */
public class RedirectToAttach {

	Object onActivate() {
		return Start.class;
	}
}
