package br.mil.aer.sdab.sia.web.pages.purchaserequisition;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;
import br.mil.aer.sdab.sia.purchaserequisition.components.web.components.Show;
import br.mil.aer.sdab.sia.purchaserequisition.components.web.components.VisualizarTarefas;

import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.OnEvent;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Page "purchaserequisition/Show": a PAM's data and items; the tender pages open it through
 * inicializar, the PAM search by its address with the PAM id.
 */
public class ShowPurchaseRequisition extends Show {

	@InjectPage
	private VisualizarTarefasPurchaseRequisition visualizarTarefas;

	@Inject
	@Naming
	private PurchaseRequisitionManager manager;

	/** The PAM shown last, for the links made after its flash value was read. */
	@Persist
	private Long idPam;

	void onActivate(Long id) {
		idPam = id;
		if (getPurchaseRequest() == null || !id.equals(getPurchaseRequest().getId())) {
			setPurchaseRequest(manager.findPurchaseRequestResolvendoLazy(id));
		}
	}

	@Override
	public Object[] onPassivate() {
		return getPurchaseRequest() == null ? new Object[] {idPam} : super.onPassivate();
	}

	/** Runs when the base's Voltar had no page to return to. */
	@OnEvent(value = "action", component = "voltar")
	Object voltarParaPesquisa() {
		return "purchaserequisition/Search";
	}

	@Override
	protected VisualizarTarefas getPaginaVisualizarTarefas() {
		return visualizarTarefas;
	}
}
