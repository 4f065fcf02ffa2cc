/*
 * Lists credit accounts and deposit boxes as search results so a user can pick one, then hands the
 * choice back to a calling page through a listener kept in the session. Each activation rebuilds
 * the persisted list from the account manager. Selecting or cancelling invokes the listener and
 * clears the stored list and current row. A separate button stores a page link that the result
 * form's submit handler then returns, leading to the creation page a subclass names.
 */
package br.mil.aer.sdab.sia.accounting.web.components.creditcontainer;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.accounting.AccountManager;
import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.accounting.CreditContainerSearchResult;
import br.mil.aer.sdab.sia.accounting.DepositBox;
import br.mil.aer.sdab.sia.web.components.ChooseListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.Block;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Id;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.BeanModelSource;

public abstract class Choose {

	@Inject
	@Naming
	private AccountManager accountManager;

	@Persist
	private List<CreditContainerSearchResult> creditContainerList;

	@Persist
	private CreditContainerSearchResult currentCreditContainer;

	@Persist
	private ChooseListener<CreditContainer> listener;

	@Inject
	@Id("emptyBlock")
	private Block emptyBlock;

	@Inject
	private ComponentResources resources;

	@Persist
	private boolean associate = false;

	@Inject
	private BeanModelSource beanModelSource;

	/**
	 * Not persisted, so it holds a link only within the request where the create button sets it;
	 * otherwise the submit handler returns null.
	 */
	private Object nextPage;

	public Object onSubmitFromResultForm() {
		return nextPage;
	}

	public abstract String getPaginaCriacao();

	public void onActivate() {

		// Rebuilt on every activation, so the persisted list is replaced rather than appended to;
		// credit accounts come first, then deposit boxes.
		creditContainerList = new ArrayList<CreditContainerSearchResult>();
		List<CreditAccount> creditAccountList = accountManager.findAllCreditAccounts();
		List<DepositBox> depositBoxList = accountManager.findAllDepositBoxes();
		
		// The account list is passed to this update before being wrapped, so the results are built
		// from the list after that call.
		accountManager.updateCreditAccounConsiderarEmpenhosConfirmados(creditAccountList);

		for (CreditAccount creditAccount : creditAccountList) {
			creditContainerList.add(new CreditContainerSearchResult(creditAccount));
		}

		for (DepositBox depositBox : depositBoxList) {
			creditContainerList.add(new CreditContainerSearchResult(depositBox));
		}

	}

	public void onSelectedFromCreateCreditNote() {
		    
		nextPage = resources.createPageLink(getPaginaCriacao(), true);

	}

	/**
	 * Leaves the listener and the associate flag untouched; the cancel handler drops the listener
	 * itself.
	 */
	public void clearSession() {
		this.currentCreditContainer = null;
		this.creditContainerList = null;
	}

	public BeanModel getCreditContainerModel() {
		// A new model is created on each call, and the four removed properties are left out of its
		// columns.
		BeanModel beanModel = this.beanModelSource.create(CreditContainerSearchResult.class, false, this.resources);
		beanModel.remove("type");
		beanModel.remove("expenditurePurpose");
		beanModel.remove("balance");
		beanModel.remove("availableCredit");
		return beanModel;
	}

	public Object onActionFromCancel() {

		// The listener receives null as the result and is dropped afterwards, so a later visit
		// starts with no listener.
		clearSession();
		if (this.listener != null) {
			Object invokeResult = this.listener.invokeResult(null, resources);
			this.listener = null;
			return invokeResult;
		}
		return null;
	}

	public Object onActionFromSelect(Long id) {

		// The container is looked up before the listener check; with no listener, null is returned
		// and the stored list is kept.
		CreditContainer creditContainer = this.accountManager.findCreditContainerById(id);
		if (this.listener == null) {
			return null;
		}
		Object invokeResult = this.listener.invokeResult(creditContainer, this.resources);
		clearSession();
		return invokeResult;
	}
	

	public void setListener(ChooseListener<CreditContainer> listener) {
		this.listener = listener;
	}

	/** Null when no page asked for a credit container (opened from the menu): then nothing is offered to select. */
	public ChooseListener<CreditContainer> getListener() {
		return this.listener;
	}

	public AccountManager getAccountManager() {
		return this.accountManager;
	}

	public void setAccountManager(AccountManager accountManager) {
		this.accountManager = accountManager;
	}

	public Block getEmptyBlock() {
		return this.emptyBlock;
	}

	public void setEmptyBlock(Block emptyBlock) {
		this.emptyBlock = emptyBlock;
	}

	public List<CreditContainerSearchResult> getCreditContainerList() {
		return this.creditContainerList;
	}

	public void setCreditContainerList(List<CreditContainerSearchResult> creditContainer) {
		this.creditContainerList = creditContainer;
	}

	public CreditContainerSearchResult getCurrentCreditContainer() {
		return this.currentCreditContainer;
	}

	public void setCurrentCreditContainer(CreditContainerSearchResult currentCreditContainer) {
		this.currentCreditContainer = currentCreditContainer;
	}

	public boolean isAssociate() {
		return this.associate;
	}

	public void setAssociate(boolean associate) {
		this.associate = associate;
	}

}
