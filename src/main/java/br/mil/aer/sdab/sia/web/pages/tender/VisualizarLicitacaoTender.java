package br.mil.aer.sdab.sia.web.pages.tender;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.purchaserequisition.components.web.components.Show;
import br.mil.aer.sdab.sia.siaweb.web.components.tender.VisualizarLicitacao;
import br.mil.aer.sdab.sia.tender.LicitacaoManager;

import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Page "tender/VisualizarLicitacao": the licitação's header, history, items and PAMs.
 */
public class VisualizarLicitacaoTender extends VisualizarLicitacao {

	@Inject
	@Naming
	private LicitacaoManager licitacaoManager;

	@InjectPage("purchaserequisition/Show")
	private Show visualizarPam;

	@InjectPage
	private ChooseTender chooseTender;

	/**
	 * Reached by its address with the licitação id; Voltar leads to the NUP search.
	 */
	void onActivate(Long idLicitacao) {
		inicializar(licitacaoManager.buscarLicitacaoComIdResolvendoLazy(idLicitacao), chooseTender);
	}

	@Override
	public Show getPaginaVisualizacaoPAM() {
		return visualizarPam;
	}
}
