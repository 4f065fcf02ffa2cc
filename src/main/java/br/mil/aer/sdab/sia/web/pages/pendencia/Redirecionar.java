package br.mil.aer.sdab.sia.web.pages.pendencia;

import br.mil.aer.sdab.sia.web.pages.Start;

/**
 * The page "pendencia/redirecionar" that the report screens go back to after a pending action.
 * The pending-action list belongs to a part of the program that is not here, so it leads to the
 * start page.
 */
public class Redirecionar {

	Object onActivate() {
		return Start.class;
	}
}
