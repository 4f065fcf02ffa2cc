package br.mil.aer.sdab.sia.web.pages.fiscal;

import br.mil.aer.sdab.sia.siauser.web.components.Escolher;

/**
 * Page fiscal/escolher: lists the contract inspectors; the caller sets the listener that gets the
 * choice.
 */
public class EscolherFiscal extends Escolher {

	void onActivate() {
		buscarFiscais();
	}
}
