/*
 * Fills in the pages and links that the inherited print page asks for: the task view, the message
 * screen for a PAM whose status does not allow printing, and the links for returning and
 * cancelling. The return link and the status message both read the PAM the base class holds, so it
 * must be loaded before either is asked for.
 */
package br.mil.aer.sdab.sia.web.pages.purchaserequisition;

import br.mil.aer.sdab.sia.purchaserequisition.components.web.components.VisualizarTarefas;
import br.mil.aer.sdab.sia.web.components.MessageScreen;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.Link;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Page "purchaserequisition/PrintPurchaseRequest", by its address with the id of an ASSOCIATED
 * PAM: "Imprimir" ends the print task, marks the PAM PRINTED and opens its PDF.
 */
public class PrintPurchaseRequest extends
		br.mil.aer.sdab.sia.purchaserequisition.components.web.components.PrintPurchaseRequest {

	@Inject
	private ComponentResources resources;

	@Inject
	private Messages messages;

	@InjectPage
	private VisualizarTarefasPurchaseRequisition visualizarTarefas;

	@InjectPage
	private br.mil.aer.sdab.sia.web.pages.MessageScreen messageScreen;

	@Override
	protected VisualizarTarefas getVisualizarTarefas() {
		return visualizarTarefas;
	}

	@Override
	public Object getReturnPage() {
		// Links back to the page named "Print" with the PAM id as context, so the page reopens on
		// the same PAM.
		return resources.createPageLink("Print", false, getPurchaseRequest().getId());
	}

	@Override
	public MessageScreen getMessageScreenInvalidStatus() {
		// The shared message screen is set up again on each call, with the PAM number filled into
		// the "status-invalido" text, and it leads back to the PAM search.
		messageScreen.setTitle(messages.get("window-title"));
		messageScreen.setMessage(messages.format("status-invalido", getPurchaseRequest().getNumber()));
		messageScreen.setReturnPage("purchaserequisition/Search");
		return messageScreen;
	}

	@Override
	public Link getLinkFromCancel() {
		return resources.createPageLink("purchaserequisition/Search", false);
	}
}
