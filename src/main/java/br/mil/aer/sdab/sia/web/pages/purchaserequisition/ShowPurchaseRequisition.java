package br.mil.aer.sdab.sia.web.pages.purchaserequisition;

import br.mil.aer.sdab.sia.purchaserequisition.components.web.components.Show;
import br.mil.aer.sdab.sia.purchaserequisition.components.web.components.VisualizarTarefas;

import org.apache.tapestry.annotations.InjectPage;

/**
 * Page "purchaserequisition/Show": a PAM's data and items; the tender pages open it through
 * inicializar, the PAM search by its address with the PAM id.
 */
public class ShowPurchaseRequisition extends Show {

	@InjectPage
	private VisualizarTarefasPurchaseRequisition visualizarTarefas;

	void onActivate(Long id) {
		if (getPurchaseRequest() == null || !id.equals(getPurchaseRequest().getId())) {
			inicializar(id, "purchaserequisition/Search");
		}
	}

	@Override
	protected VisualizarTarefas getPaginaVisualizarTarefas() {
		return visualizarTarefas;
	}
}
