/*
 * Supplies the inherited licitação creation page with the two pages it moves to: the confirmation
 * page and, once creation ends, the NUP search.
 */
package br.mil.aer.sdab.sia.web.pages.tender;

import br.mil.aer.sdab.sia.siaweb.web.components.tender.ConfirmarCriacaoLicitacao;
import br.mil.aer.sdab.sia.siaweb.web.components.tender.CriarLicitacao;

import org.apache.tapestry.annotations.InjectPage;

/**
 * Page "tender/CriarLicitacao": the licitação's data and flow questions, then the confirmation.
 */
public class CriarLicitacaoTender extends CriarLicitacao {

	@InjectPage
	private ConfirmarCriacaoLicitacaoTender confirmarCriacaoLicitacao;

	@InjectPage
	private ChooseTender chooseTender;

	@Override
	public ConfirmarCriacaoLicitacao getPaginaConfirmacao() {
		return confirmarCriacaoLicitacao;
	}

	@Override
	public Object getPaginaRetornoAposCriacao() {
		// Returns the injected NUP search page object itself, not a page name or link.
		return chooseTender;
	}
}
