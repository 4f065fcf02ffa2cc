/*
 * Abstract Tapestry component that lets the user search tenders and pick one, then hands the
 * chosen Tender back to a caller through a persisted ChooseListener. Search results, the listener
 * and several flags are kept in the session across requests. Once firstTime is false, each
 * activation re-runs the child SearchTender search. Selecting or cancelling reports to the
 * listener and then resets state through clearSession. The create buttons only record which
 * subclass-supplied page to open, and the form's submit handler returns that page.
 */
package br.mil.aer.sdab.sia.tender.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.TenderSearchResult;
import br.mil.aer.sdab.sia.web.components.ChooseListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.Block;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Id;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.BeanModelSource;

public abstract class Choose {

	@Inject
	@Naming
	private TenderManager tenderManager;
	@Component(id = "searchTenders")
	private SearchTender searchTender;

	/**
	 * This field is not persisted, so it only holds a value for the current request.
	 */
	private List<Tender> tenderList;

	/**
	 * While this flag is true, onActivate skips re-running the search. clearSession sets it back
	 * to true.
	 */
	@Persist
	private boolean firstTime = true;

	@Persist
	private boolean associate = false;

	@Persist
	private boolean criarNUPAvulso = false;
	
	@Persist
	private boolean noteOrderAvulso = false;

	@Persist
	private boolean createProcess;

	@Persist
	private boolean createNoteOrder;

	@Persist
	private boolean createContrato = false;
	@Persist
	private TenderSearchResult currentTender;
	
	/**
	 * The listener is persisted so it survives the requests between setListener and the user's
	 * choice. Only cancel clears it.
	 */
	@Persist
	private ChooseListener<Tender> listener;

	@Persist
	private Tender tender;

	@Inject
	@Id("emptyBlock")
	private Block emptyBlock;
	@Inject
	private ComponentResources resources;
	
	@Inject
	private BeanModelSource beanModelSource;
	
	@Persist
	private List<TenderSearchResult> tenders;

	/**
	 * This field is not persisted. A create button's selected event sets it during form
	 * processing, before the form's submit event reads it in the same request.
	 */
	private Object nextPage;

	public abstract Object getPaginaCriacao();

	public abstract Object getPaginaCriarNUPAvulso();
	
	
	/**
	 * Returns null when no create button was pressed, so Tapestry re-renders the current page.
	 */
	public Object onSubmitFromResultForm() {
		return nextPage;
	}

	public void onActivate() {
		// clearSession leaves tenders null, so the list is recreated empty here before any
		// rendering uses it.
		if(tenders ==null){
			tenders = new ArrayList<TenderSearchResult>();
		}
		if (!firstTime) {
			onSelectedFromSearchTender();
		}

	}

	
	/**
	 * Resets the selection and the search results but keeps the listener. A caller that set a
	 * listener therefore still has it after a successful selection.
	 */
	public void clearSession() {
		this.tender = null;
		this.firstTime = true;
		this.currentTender = null;
		this.tenders = null;
	}
	
	
	/**
	 * Builds a new grid model on each call from TenderSearchResult's properties. It drops the
	 * internal columns (id, edit/remove links, attachment and message fields) so only the
	 * displayable ones remain.
	 */
	public BeanModel getTenderRequestModel() {
		BeanModel beanModel = beanModelSource.create(
				TenderSearchResult.class, false, resources);
		beanModel.remove(new String[] { "id" });
		beanModel.remove(new String[] { "attachmentsText" });
		beanModel.remove(new String[] { "idEdit" });
		beanModel.remove(new String[] { "idRemove" });
		beanModel.remove(new String[] { "managed" });
		beanModel.remove(new String[] { "licitMessage" });
		beanModel.remove(new String[] { "insertAttach" });
		

		return beanModel;
	}

	
	/**
	 * Passes null to the listener to signal that nothing was chosen, and uses its result as the
	 * next page. The listener is dropped afterwards, so a later cancel with no listener returns
	 * null and stays on the page.
	 */
	public Object onActionFromCancel() {
		clearSession();
		if (listener != null) {
			Object invokeResult = listener.invokeResult(null, resources);
			listener = null;
			return invokeResult;
		}

		return null;
	}
	
	
	/**
	 * The tender is looked up by the clicked row's id. When it is found, the listener's result is
	 * taken before clearSession wipes the tender. When no tender matches, the state is cleared and
	 * the page re-renders.
	 */
	public Object onActionFromSelect(Long id) {
		tender = tenderManager.findTenderById(id);
		if (tender != null) {
			Object invokeResult = listener.invokeResult(tender, resources);
			clearSession();

			return invokeResult;
		}
		clearSession();
		return null;
	}

	
	public void onSelectedFromCreateTender() {
		nextPage = getPaginaCriacao();
	}

	
	public void onSelectedFromCriarNUPAvulso() {
		nextPage = getPaginaCriarNUPAvulso();
	}
	
	public void setListener(ChooseListener<Tender> listener) {
		this.listener = listener;
	}

	public boolean isTenderNotNull() {
		return tender != null;
	}

	public Tender getTender() {
		return tender;
	}

	public void setTender(Tender tender) {
		this.tender = tender;
	}

	/**
	 * Delegates to the child search component, which repeats the search with its current criteria.
	 */
	public void onSelectedFromSearchTender() {
		this.searchTender.onSelectedFromSearchTender();
	}

	public TenderManager getTenderManager() {
		return tenderManager;
	}

	public Block getEmptyBlock() {
		return emptyBlock;
	}

	public void setEmptyBlock(Block emptyBlock) {
		this.emptyBlock = emptyBlock;
	}

	public void setTenderManager(TenderManager tenderManager) {
		this.tenderManager = tenderManager;
	}

	public List<Tender> getTenderList() {
		return tenderList;
	}

	public void setTenderList(List<Tender> tenderList) {
		this.tenderList = tenderList;
	}

	public TenderSearchResult getCurrentTender() {
		return currentTender;
	}

	public void setCurrentTender(TenderSearchResult currentTender) {
		this.currentTender = currentTender;
	}

	public List<TenderSearchResult> getTenders() {
		return this.tenders;
	}

	public void setTenders(List<TenderSearchResult> tenders) {
		this.tenders = tenders;
	}

	public boolean getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}

	public Boolean getAssociate() {
		return associate;
	}

	public void setAssociate(Boolean associate) {
		this.associate = associate;
	}

	public boolean isCreateProcess() {
		return createProcess;
	}

	public void setCreateProcess(boolean createProcess) {
		this.createProcess = createProcess;
	}

	public boolean isCreateNoteOrder() {
		return createNoteOrder;
	}

	public void setCreateNoteOrder(boolean createNoteOrder) {
		this.createNoteOrder = createNoteOrder;
	}

	public boolean isNoteOrderAvulso() {
		return noteOrderAvulso;
	}

	public void setNoteOrderAvulso(boolean noteOrderAvulso) {
		this.noteOrderAvulso = noteOrderAvulso;
	}
	
	
	public boolean isCriarNUPAvulso() {
		return criarNUPAvulso;
	}

	public void setCriarNUPAvulso(boolean criarNUPAvulso) {
		this.criarNUPAvulso = criarNUPAvulso;
	}

	public boolean isCreateContrato() {
		return createContrato;
	}

	public void setCreateContrato(boolean createContrato) {
		this.createContrato = createContrato;
	}

	
}
