/*
 * Abstract Tapestry page base for printing a purchase request. Activation loads the request by id
 * and, unless its status is ASSOCIATED, returns the subclass's message screen instead. The print
 * and task buttons store a destination in formEventReturn, which the form's submit handler
 * returns. Printing and cancelling both clear the persisted request; the return page, the cancel
 * link and the message screen come from the subclass.
 */
package br.mil.aer.sdab.sia.purchaserequisition.components.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;
import br.mil.aer.sdab.sia.web.components.MessageScreen;

import java.text.SimpleDateFormat;

import org.apache.tapestry.Link;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.annotations.Inject;

public abstract class PrintPurchaseRequest {

    @Inject
    @Naming
    private PurchaseRequisitionManager purchaseRequisitionManager;

    /**
     * Set by the selected handlers and read by onSubmitFromPrintPam within the same submit; null
     * re-renders this page.
     */
    private Object formEventReturn;

    /**
     * Persisted so that the print and cancel requests act on the request loaded during activation.
     */
    @Persist
    private PurchaseRequest purchaseRequest;

    @Component(id = "printPam")
    private Form form;

    private SimpleDateFormat dateFormater = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * @return Objecto basico de gestão de tarefas
     */
    protected abstract VisualizarTarefas getVisualizarTarefas();

    public void onSelectedFromVisualizarTarefas() {
        // Hands the loaded request and this page to the task view, then makes that view the submit
        // result.
        this.getVisualizarTarefas().inicializar(this.purchaseRequest, this);

        this.formEventReturn = this.getVisualizarTarefas();
    }

    /**
     * 
     * @param purchaseRequestId
     */
    public MessageScreen onActivate(Long purchaseRequestId) {
        // Reloads the request on every activation, overwriting the persisted one.
        purchaseRequest = purchaseRequisitionManager.findPurchaseRequestResolvendoLazy(purchaseRequestId);

        // Any status other than ASSOCIATED leads to the message screen; a null return lets this
        // page render.
        if (!purchaseRequest.getStatus().equals(PurchaseRequestStatus.ASSOCIATED)) {
            return this.getMessageScreenInvalidStatus();
        }

        return null;
    }

    public void clearSession() {
        this.purchaseRequest = null;
    }

    public Object onSubmitFromPrintPam() {
        return this.formEventReturn;
    }

    public void onSelectedFromPrintPurchaseRequest() {
        // Prints before clearSession because it relies on the persisted request.
        purchaseRequisitionManager.print(purchaseRequest);

        this.formEventReturn = this.getReturnPage();

        form.clearErrors();

        this.clearSession();
    }

    /**
     * @return Link
     */
    public Link onActionFromCancel() {
        // Clears the request and the errors before returning the subclass's cancel link.
        this.clearSession();

        form.clearErrors();

        return getLinkFromCancel();
    }

    /**
     * @return PurchaseRequest
     */
    public PurchaseRequest getPurchaseRequest() {
        return purchaseRequest;
    }

    /**
     * @param purchaseRequest
     */
    public void setPurchaseRequest(PurchaseRequest purchaseRequest) {
        this.purchaseRequest = purchaseRequest;
    }

    /**
     * @return the dateFormater
     */
    public SimpleDateFormat getDateFormater() {
        return dateFormater;
    }

    /**
     * @param dateFormater
     *            the dateFormater to set
     */
    public void setDateFormater(SimpleDateFormat dateFormater) {
        this.dateFormater = dateFormater;
    }

    /**
     * @return Página de Retorno
     */
    public abstract Object getReturnPage();

    /**
     * @return Messagem
     */
    public abstract MessageScreen getMessageScreenInvalidStatus();

    /**
     * @return Link
     */
    public abstract Link getLinkFromCancel();
    
    public boolean isEstadoPamOk() {
    	// Delegates to the manager to decide, for the current request, whether the print view may
    	// proceed.
    	return purchaseRequisitionManager.isEstadoPamVisualizarAnexos(purchaseRequest);
    }

}
