package br.mil.aer.sdab.sia.web.pages;

import br.mil.aer.sdab.sia.web.pages.tender.VisualizarHistoricoTender;

import org.apache.tapestry.annotations.InjectPage;

/**
 * Page "RelatorioFichaCotacao": the quotation sheet of the given index for the NUP shown in its history.
 */
public class RelatorioFichaCotacao extends br.mil.aer.sdab.sia.siaweb.web.components.tender.RelatorioFichaCotacao {

	@InjectPage
	private VisualizarHistoricoTender visualizarHistoricoTender;

	@Override
	public br.mil.aer.sdab.sia.siaweb.web.components.tender.VisualizarHistoricoTender getVisualizarHistoricoTender() {
		return visualizarHistoricoTender;
	}
}
