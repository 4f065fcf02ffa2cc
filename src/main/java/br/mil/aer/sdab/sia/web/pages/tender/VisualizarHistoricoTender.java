package br.mil.aer.sdab.sia.web.pages.tender;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Page "tender/VisualizarHistorico": the NUP's history, with its note orders, receipts and contracts.
 */
public class VisualizarHistoricoTender extends br.mil.aer.sdab.sia.siaweb.web.components.tender.VisualizarHistoricoTender {

	@Inject
	private ComponentResources resources;

	@Override
	public Object onActionFromVisualizarHistoricoContrato(Long idContrato) {
		return resources.createPageLink("contrato/historico/visualizar", false, idContrato);
	}
}
