/*
 * Wires the inherited NUP-to-PAM management page to the pages it moves on to: the association and
 * unlinking confirmations, the licitação creation and the PAM view. Opening the page by its
 * address runs the same handler as the pending-action link, so both ways in set the page up alike.
 */
package br.mil.aer.sdab.sia.web.pages.tender;

import br.mil.aer.sdab.sia.purchaserequisition.components.web.components.Show;
import br.mil.aer.sdab.sia.siaweb.web.components.tender.ConfirmarAssociacaoNup;
import br.mil.aer.sdab.sia.siaweb.web.components.tender.ConfirmarDesassociacaoNup;
import br.mil.aer.sdab.sia.siaweb.web.components.tender.CriarLicitacao;
import br.mil.aer.sdab.sia.siaweb.web.components.tender.GerenciarAssociacoesNupPam;

import org.apache.tapestry.annotations.InjectPage;

/**
 * Page "tender/GerenciarAssociacoesNupPam": links PAMs to a NUP and starts its licitação.
 */
public class GerenciarAssociacoesNupPamTender extends GerenciarAssociacoesNupPam {

	@InjectPage
	private ConfirmarAssociacaoNupTender confirmarAssociacaoNup;

	@InjectPage
	private ConfirmarDesassociacaoNupTender confirmarDesassociacaoNup;

	@InjectPage
	private CriarLicitacaoTender criarLicitacao;

	@InjectPage("purchaserequisition/Show")
	private Show visualizarPam;

	/**
	 * Reached by its address with the NUP id; Voltar then leads to the pending tasks.
	 */
	void onActivate(Long idTender) {
		// The NUP id from the address goes unchanged to the inherited pending-action handler; its
		// return value is dropped, so this page renders.
		onActionFromAcaoPendente(idTender);
	}

	@Override
	public ConfirmarAssociacaoNup getConfirmarAssociacaoNup() {
		return confirmarAssociacaoNup;
	}

	@Override
	public ConfirmarDesassociacaoNup getConfirmarDesassociacaoNup() {
		return confirmarDesassociacaoNup;
	}

	@Override
	public CriarLicitacao getCriarLicitacao() {
		return criarLicitacao;
	}

	@Override
	public Object onActionFromVisualizarDetalhes(Long id) {
		// Opens the PAM view for the clicked PAM id and gives this page as the one to come back
		// to; whatever inicializar returns becomes the response.
		return visualizarPam.inicializar(id, this);
	}
}
