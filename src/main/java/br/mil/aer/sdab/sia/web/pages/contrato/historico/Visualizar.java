package br.mil.aer.sdab.sia.web.pages.contrato.historico;

import br.mil.aer.sdab.sia.siaweb.web.components.contrato.historico.VisualizarHistoricoContrato;
import br.mil.aer.sdab.sia.siaweb.web.components.tender.VisualizarHistoricoTender;

import org.apache.tapestry.annotations.InjectPage;

/**
 * Page contrato/historico/visualizar: the history of one contract, opened with the contract id
 * in the URL or through inicializar by the page that links here.
 */
public class Visualizar extends VisualizarHistoricoContrato {

	@InjectPage("tender/VisualizarHistorico")
	private VisualizarHistoricoTender visualizarHistoricoTender;

	void onActivate(Long idContrato) {
		inicializar(idContrato, null);
	}

	@Override
	public VisualizarHistoricoTender getVisualizarHistoricoTender() {
		return visualizarHistoricoTender;
	}
}
