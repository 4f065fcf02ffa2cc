/*
 * Gives the inherited unlink confirmation the NUP search page in which another NUP is picked, and
 * the page itself as the live instance.
 */
package br.mil.aer.sdab.sia.web.pages.tender;

import br.mil.aer.sdab.sia.siaweb.web.components.tender.Choose;
import br.mil.aer.sdab.sia.siaweb.web.components.tender.ConfirmarDesassociacaoNup;

import org.apache.tapestry.annotations.InjectPage;

/**
 * Page "tender/ConfirmarDesassociacaoNup": another NUP is picked through the NUP search page.
 */
public class ConfirmarDesassociacaoNupTender extends ConfirmarDesassociacaoNup {

	@InjectPage
	private ChooseTender chooseTender;

	@Override
	public Choose getPaginaSelecionarNup() {
		return chooseTender;
	}

	@Override
	public Object getPaginaInstanciada() {
		// Returns this page object itself, so the base gets an instance rather than a page name or
		// a link.
		return this;
	}
}
