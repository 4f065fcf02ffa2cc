/*
 * Tapestry component that lets the user search purchase requests by creation year, number, status
 * and division, shows the results sorted by PAM number, and hands the chosen one to a listener.
 * The search criteria, the result list, the listener and the disassociated-only flag are all kept
 * in the session through @Persist, so they survive across requests. onActivate fills in default
 * criteria, and onSelectedFromSearch queries the manager and wraps each request with its division
 * description. Choosing a row reloads the full request and returns whatever the listener set
 * through setListener produces. Cancel clears only the criteria and goes to the start page.
 */
package br.mil.aer.sdab.sia.purchaserequisition.components.web.components;

import br.com.dextra.tapestry.util.GenericSelectModel;
import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.common.ChaveOrdenacaoManual;
import br.mil.aer.sdab.sia.listeners.ChooseListener;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestSearchResult;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;
import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.DivisaoService;
import br.mil.aer.sdab.sia.web.utils.OrdenacaoManualUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.tapestry.Block;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.Link;
import org.apache.tapestry.annotations.Id;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.ioc.services.PropertyAccess;
import org.apache.tapestry.services.BeanModelSource;
import org.apache.tapestry.services.Request;
import org.apache.tapestry.util.EnumSelectModel;

/**
 * Componente para solicitar que um usuário escolha uma PAM.
 */
public class Choose {

    /**
     * Results of the last search, rebuilt on each search and read by the grid and by the sort
     * handler; null until a search has run.
     */
    @Persist
    private List<PurchaseRequestSearchResult> requests;

    /**
     * Row variable the grid sets while rendering; it is not persisted.
     */
    private PurchaseRequestSearchResult currentPurchaseRequest;
    
    @Inject
    @Naming(mappedBy="siauser/DivisaoServiceBean/remote")
    private DivisaoService sectionService;

    @Inject
    private PropertyAccess access;

    /**
     * Kept as text to match the form field and parsed with Integer.valueOf during the search.
     */
    @Persist
    private String creationYear;

    @Persist
    private String number;
    
    /**
     * Uses PurchaseRequestStatusEmpty rather than PurchaseRequestStatus so the select can offer
     * EMPTY, which the search turns into no status filter.
     */
    @Persist
    private PurchaseRequestStatusEmpty status;
    
    @Persist
    private Divisao section;

    /**
     * Starts true, and a search sets it to false, so onActivate stops refilling the year once the
     * user has searched with the year left blank.
     */
    @Persist
    private Boolean firstTime = true;

    @Inject
    private BeanModelSource beanModelSource;

    @Inject
    @Id("emptyBlock")
    private Block emptyBlock;

    @Inject
    private ComponentResources resources;

    @Inject
    private Messages messages;

    @Inject
    private Request request;

    @Inject
    @Naming
    private PurchaseRequisitionManager manager;

    @Persist
    private ChooseListener<PurchaseRequest> listener;

    /**
     * When true, the search uses the disassociated query, and setOnlyDisassociated forces the
     * status to APPROVED.
     */
    @Persist
    private boolean onlyDisassociated = false;

    /**
     * The current calendar year is filled in only while the year is null and no search has run
     * yet. A null status becomes EMPTY so the select always has a value.
     */
    public void onActivate() {
        if (creationYear == null && firstTime) {
            creationYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        }
        if (status == null) {
        	status = PurchaseRequestStatusEmpty.EMPTY;
        }
    }

    /**
     * Sets the flag from the activation context first, then applies the usual defaults. When the
     * flag is true, the status is already APPROVED and onActivate leaves it alone.
     */
    public void onActivate(boolean onlyDisassociated) {
        setOnlyDisassociated(onlyDisassociated);
        onActivate();
    }

    /**
     * Re-sorts the persisted result list by the NUMERO_PAM key and also passes the current Request
     * to the helper.
     */
    public void onSelectedFromOrdenarNumeroPam() {
        OrdenacaoManualUtils.ordenar(requests, ChaveOrdenacaoManual.NUMERO_PAM, request);
    }

    public void onSelectedFromSearch() {
        firstTime = false;

        // EMPTY maps to null, meaning no status filter. Any other constant is converted by name,
        // so APPROVED becomes PurchaseRequestStatus.APPROVED, and each non-EMPTY name must exist
        // in PurchaseRequestStatus or valueOf throws.
        PurchaseRequestStatus modelStatus = null;
        if (status != null && !status.equals(PurchaseRequestStatusEmpty.EMPTY)) {
        	modelStatus = PurchaseRequestStatus.valueOf(status.name());
        }

        // A null year is sent as 0, and text such as "2008" is sent as 2008.
        int year = creationYear == null ? 0 : Integer.valueOf(creationYear);
        List<PurchaseRequest> purchaseRequests = new ArrayList<PurchaseRequest>();
        if (!onlyDisassociated) {
            // A null section is passed as a null division code.
            purchaseRequests =
                manager.findRequestsByYearSectionNumberStatus(this.section == null ? null : this.section.getCode(), year, number, modelStatus);
        } else {
            purchaseRequests =
                manager.findRequestsByYearSectionNumberStatusAndDesassociated(this.section == null ? null : this.section.getCode(), year,
                    number, modelStatus);
        }
        
        // A new list replaces the previous results on every search.
        requests = new ArrayList<PurchaseRequestSearchResult>();
        
        // Makes one division lookup per result and copies the division description into the result
        // for display.
        for (PurchaseRequest purchaseRequest : purchaseRequests) {
        	PurchaseRequestSearchResult result = new PurchaseRequestSearchResult(purchaseRequest);
        	Divisao section = sectionService.findSectionByCode(purchaseRequest.getSectionCode());
        	result.setSectionDescription(section.getDescription());
        	requests.add(result);
		}
        
        // Sorts only when there are results, because the comparator comes from the first element.
        // It then stores false under the key's name in the HTTP session, creating the session if
        // needed.
        if (!requests.isEmpty()) {
            Collections.sort(requests, requests.get(0).getComparador(ChaveOrdenacaoManual.NUMERO_PAM, true));
            request.getSession(true).setAttribute(ChaveOrdenacaoManual.NUMERO_PAM.name(), false);

        }
    }

    /**
     * Clears the criteria but leaves the results and the listener persisted, then returns a link
     * to the "start" page.
     */
    public Link onActionFromCancel() {
        cleanSession();
        return resources.createPageLink("start", true, false);
    }

    public void cleanSession() {
        creationYear = null;
        number = null;
        status = null;
        section = null;
        firstTime = null;
    }

    /**
     * Builds a new grid model from the result class on each call and drops three properties so
     * they don't appear as columns.
     */
    public BeanModel getPurchaseRequestModel() {
        BeanModel beanModel = beanModelSource.create(PurchaseRequestSearchResult.class, false, resources);
        beanModel.remove("referencePricesSpecifiable");
        beanModel.remove("specifiable");
        beanModel.remove("chave");
        return beanModel;
    }

    /**
     * Options come from every PurchaseRequestStatusEmpty constant, including EMPTY, with labels
     * taken from the message catalog.
     */
    public EnumSelectModel getPurchaseRequestStatusModel() {
        return new EnumSelectModel(PurchaseRequestStatusEmpty.class, messages);
    }

    public String getCreationYear() {
        return creationYear;
    }

    public void setCreationYear(String creationYear) {
        this.creationYear = creationYear;
    }

    public List<PurchaseRequestSearchResult> getRequests() {
        return requests;
    }

    public void setRequests(List<PurchaseRequestSearchResult> requests) {
        this.requests = requests;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public PurchaseRequestSearchResult getCurrentPurchaseRequest() {
        return currentPurchaseRequest;
    }

    public void setCurrentPurchaseRequest(PurchaseRequestSearchResult currentPurchaseRequest) {
        this.currentPurchaseRequest = currentPurchaseRequest;
    }

    public Block getEmptyBlock() {
        return emptyBlock;
    }

    public void setEmptyBlock(Block emptyBlock) {
        this.emptyBlock = emptyBlock;
    }

    public Divisao getSection() {
        return section;
    }

    public void setSection(Divisao section) {
        this.section = section;
    }

    public PurchaseRequestStatusEmpty getStatus() {
        return status;
    }

    public void setStatus(PurchaseRequestStatusEmpty status) {
        this.status = status;
    }

    public void setListener(ChooseListener<PurchaseRequest> listener) {
        this.listener = listener;
    }

    /**
     * The id comes from the link context. The request is reloaded through the manager, and the
     * listener's result becomes the event response, so setListener must have run earlier in the
     * session.
     */
    public Object onActionFromChoose(Long id) {
        PurchaseRequest purchaseRequest = manager.findPurchaseRequestResolvendoLazy(id);
        return listener.invokeResult(purchaseRequest, resources);
    }

    public boolean isOnlyDisassociated() {
        return onlyDisassociated;
    }

    /**
     * Turning the flag on overwrites the status with APPROVED; turning it off leaves the status as
     * it is.
     */
    public void setOnlyDisassociated(boolean onlyDisassociated) {
        this.onlyDisassociated = onlyDisassociated;

        if (isOnlyDisassociated()) {
        	this.status = PurchaseRequestStatusEmpty.APPROVED;
        }
    }
    
    /**
     * Reloads every division on each call, with the current section preselected.
     */
    public GenericSelectModel<Divisao> getSectionModel() {
		List<Divisao> sections = sectionService.findAllSections();
		return new GenericSelectModel<Divisao>(sections, Divisao.class, "description", "code", access, true, section);
	}
}
