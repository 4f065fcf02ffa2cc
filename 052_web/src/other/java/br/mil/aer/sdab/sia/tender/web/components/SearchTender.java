/*
 * Tapestry component that runs a tender search and refills the caller's bound tender list. Each
 * result is paired with the names of the tender's attachments. When the search button is
 * submitted, the handler turns the managed yes/no choice into a status on the persisted filter. It
 * then asks the tender manager for matching tenders and keeps only those allowed by the first mode
 * flag that is set. The list and the mode flags are bound parameters kept in the session.
 * getManaged forces the choice to NO for users who have the nup_manager role but not
 * tender_manager.
 */
package br.mil.aer.sdab.sia.tender.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.document.AttachInfo;
import br.mil.aer.sdab.sia.document.AttachManager;
import br.mil.aer.sdab.sia.document.AttachType;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderFilter;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.TenderSearchResult;
import br.mil.aer.sdab.sia.tender.TenderStatus;
import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.web.utils.UserAware;

import java.util.List;

import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.util.EnumSelectModel;

public class SearchTender {

	@Inject
	@Naming
	private TenderManager tenderManager;

	@Parameter(name = "tenderList", required = true)
	@Persist
	private List<TenderSearchResult> tenders;

	@Parameter(name = "firstTime", required = true)
	@Persist
	private boolean firstTime;

	@Parameter(name = "associate", required = false)
	@Persist
	private boolean associate;
	
	@Parameter(name = "noteOrderAvulso", required = false)
	@Persist
	private boolean noteOrderAvulso;
	
	@Parameter(name = "createNoteOrder", required = false)
	@Persist
	private boolean createNoteOrder;
	
	@Parameter(name = "createContrato", required = false)
	@Persist
	private boolean createContrato;

	@Parameter(name = "createProcess", required = false)
	@Persist
	private boolean createProcess;
	
	@Inject
	private UserAware userAware;
	
	@Inject
	@Naming
	private AttachManager attachManager;
	
	/**
	 * Session-persisted filter that backs the search form; getTendersFilter creates it on first
	 * access.
	 */
	@Persist
	private TenderFilter tendersFilter;
	
	@Persist
	private YesNo managed;

	@Inject
	private Messages messages;
	
	
	/**
	 * Handles the selected event of the searchTender submit. The mode flags are tested in a fixed
	 * order, so only the first true one applies. associate keeps tenders that can take a purchase
	 * requisition. createProcess keeps tenders with no process. createNoteOrder keeps all of them.
	 * noteOrderAvulso keeps tenders that have a process. createContrato keeps tenders that have
	 * empenhos and are not CANCELLED. With no flag set, every tender is kept.
	 */
	public void onSelectedFromSearchTender() {

		this.firstTime = false;
		// Clears the bound list in place, so the caller sees the same list instance refilled with
		// the new results.
		this.tenders.clear();
		// A null choice leaves whatever status the filter already holds. YES maps to MANAGED and
		// any other value maps to NOT_MANAGED.
		if (this.managed != null) {
			if (this.managed.equals(YesNo.YES)) 
				this.tendersFilter.setStatus(TenderStatus.MANAGED);
			else 
				this.tendersFilter.setStatus(TenderStatus.NOT_MANAGED);
				
		}
		List<Tender> td = this.tenderManager.searchTenders(tendersFilter);
		if (this.associate) {
			for (Tender t : td) {
				if (t.canAssociatePurchaseRequisition())
					this.tenders.add(new TenderSearchResult(t, getAttachTypeFromResult(t)));
			}

		} else if ( this.createProcess ) {
			
			for (Tender t : td) {
				if ( null == t.getProcess() )
					this.tenders.add(new TenderSearchResult(t,  getAttachTypeFromResult(t)));
				
			}
			
		} else if(this.createNoteOrder) {
			for (Tender t : td) {
				this.tenders.add(new TenderSearchResult(t,  getAttachTypeFromResult(t)));
			}	
		} else if(this.noteOrderAvulso) {
			for (Tender t : td){
				if (t.getProcess() != null) 
					this.tenders.add(new TenderSearchResult(t,  getAttachTypeFromResult(t)));
			}
		}else if (this.createContrato) {
			for (Tender t : td){
				if (t.possuiEmpenhos() && t.getStatus() != TenderStatus.CANCELLED)
					this.tenders.add(new TenderSearchResult(t,getAttachTypeFromResult(t)));
			}
		}		
		else
			for (Tender t : td) {
				this.tenders.add(new TenderSearchResult(t,  getAttachTypeFromResult(t)));
			}
						
	}
	
	/**
	 * Looks up the attachments stored under AttachType.TENDER, keyed by the tender id as a string.
	 * Each name is appended followed by a space, so "a.pdf" and "b.doc" give "a.pdf b.doc " with a
	 * trailing space. A tender with no attachments gives an empty buffer.
	 */
	private StringBuffer getAttachTypeFromResult(Tender t){
		List<AttachInfo> attachs = attachManager.findAttachInfo(AttachType.TENDER, t.getId().toString());
		StringBuffer attachNames = new StringBuffer();
		for (AttachInfo attachInfo : attachs) {
			attachNames.append(attachInfo.getName() + " ");
		}
		return attachNames;
	}
	
	/**
	 * Besides answering the role check, this sets managed to NO when the user is a nup_manager
	 * without tender_manager. The search then turns that NO into a NOT_MANAGED filter.
	 */
	public boolean isUserNupManager() {
		if (this.userAware.isUserInRole(Role.nup_manager.toString()) && !this.userAware.isUserInRole(Role.tender_manager.toString())) {
			this.managed = YesNo.NO;
			return true;
		} else 
			return false;
	}
	
	/**
	 * Builds a select model over the YesNo constants, with labels looked up in this component's
	 * messages.
	 */
	public EnumSelectModel getManagedModel() {
		
		EnumSelectModel selectModel = new EnumSelectModel(YesNo.class, this.messages);
		return selectModel;
	}
	
	public String getManagedString() {
		return this.managed == null ? null : this.managed.name();
	}
	
	/**
	 * Re-applies the role rule on every read, so a nup-only user always sees and submits NO.
	 */
	public YesNo getManaged() {
		isUserNupManager();
		return managed;
	}

	public void setManaged(YesNo managed) {
		this.managed = managed;
	}
	
	public boolean isFirstTime() {
		return firstTime;
	}

	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}

	public boolean isAssociate() {
		return associate;
	}

	public void setAssociate(boolean associate) {
		this.associate = associate;
	}


	
	
	public boolean isCreateProcess() {
		return createProcess;
	}

	public void setCreateProcess(boolean createProcess) {
		this.createProcess = createProcess;
	}

	/**
	 * True for the associate, createProcess or createNoteOrder modes. It is false when only
	 * noteOrderAvulso or createContrato is set.
	 */
	public boolean isAssociateOrCreate() {
		return associate || createProcess || createNoteOrder;
	}
	
	
	public boolean isCreateNoteOrder() {
		return createNoteOrder;
	}

	public void setCreateNoteOrder(boolean createNoteOrder) {
		this.createNoteOrder = createNoteOrder;
	}

	/**
	 * Lazily creates an empty filter so the form always has an object to bind to. The new instance
	 * is kept in the persisted field.
	 */
	public TenderFilter getTendersFilter() {
		if(this.tendersFilter == null)
			this.tendersFilter = new TenderFilter();
		return this.tendersFilter;
	}

	public void setTendersFilter(TenderFilter tendersFilter) {
		this.tendersFilter = tendersFilter;
	}
}
