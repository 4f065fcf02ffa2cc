/*
 * Shows one purchase request loaded with its lazy data resolved, reached either through
 * inicializar, which also keeps a page to return to, or by activation with an id, invoker page
 * name and parameter. The request and invoker values use flash persistence, and onPassivate writes
 * the id and invoker back into the page context. Opening the tasks view sets nextPage in the
 * button's selected event, which runs before the form's submit event returns it.
 */
package br.mil.aer.sdab.sia.purchaserequisition.components.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;

import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Component de Visualização dos dados de uma dada PurchaseRequest
 *
 */
public abstract class Show {

	@Inject
	private Messages messages;

	@Inject
	@Naming
	private PurchaseRequisitionManager manager;
	
	@Persist(value = "flash")
	private PurchaseRequest purchaseRequest;
	
	@Persist(value = "flash")
	private String invokerPage;

	@Persist(value = "flash")
	private String invokerPageParam;

	/**
	 * Kept in the session rather than flash, so the back action still works after several
	 * requests.
	 */
	@Persist
	private Object paginaRetorno;

	/**
	 * Not persisted, so it lives only within the request in which the selected and submit events
	 * fire.
	 */
	private Object nextPage; 
	
	protected abstract VisualizarTarefas getPaginaVisualizarTarefas();

	public Object onSubmitFromShowForm() {
		return nextPage; 
	}

	public void onSelectedFromVisualizarTarefas() {
		// Passes this component so the tasks page can come back to it.
		nextPage = getPaginaVisualizarTarefas().inicializar(this.purchaseRequest, this);
	}

	/**
	 * Returns this so a caller's event handler can return it as the page to render.
	 */
	public Show inicializar(Long idPam, Object paginaRetorno){
		purchaseRequest = manager.findPurchaseRequestResolvendoLazy(idPam);
		this.paginaRetorno = paginaRetorno;
		return this;
	}
	
	public void onActivate(Long id, String invokerPage, String invokerPageParam) {
		purchaseRequest = manager.findPurchaseRequestResolvendoLazy(id);
		this.invokerPage = invokerPage;
		this.invokerPageParam = invokerPageParam;
	}

	public Object[] onPassivate() {
		// Reached through inicializar there is no invoker, and a context value may not be null.
		if (invokerPage == null) {
			return new Object[] {purchaseRequest.getId()};
		}
		return new Object[] {purchaseRequest.getId(), invokerPage, invokerPageParam};
	}

	public String getInvokerPageURL() {
		// Example: invokerPage "x" and parameter "7" give the message for "x.link" followed by
		// "7".
		return messages.get(invokerPage + ".link") + invokerPageParam;
	}

	public PurchaseRequest getPurchaseRequest() {
		return purchaseRequest;
	}

	public void setPurchaseRequest(PurchaseRequest purchaseRequest) {
		this.purchaseRequest = purchaseRequest;
	}

	public Object getPaginaRetorno() {
		return paginaRetorno;
	}

	public Object onActionFromVoltar() {
		return paginaRetorno;
	}
}
