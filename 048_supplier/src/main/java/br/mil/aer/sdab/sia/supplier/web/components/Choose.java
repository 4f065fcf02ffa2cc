/*
 * Abstract Tapestry component that searches for suppliers and hands one back to whoever opened it.
 * Search criteria live in the session-wide SupplierSearchOptions, so the state, city and
 * market-segment select models and every search read the same object. Results and the caller's
 * ChooseListener are persisted between requests. A search runs either on activation with a true
 * context or when the search button is pressed. Choosing or cancelling passes the supplier, or
 * null, to the listener and returns whatever it yields; subclasses name the page that creates a
 * new supplier.
 */
package br.mil.aer.sdab.sia.supplier.web.components;

import br.com.dextra.tapestry.util.GenericSelectModel;
import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.address.AddressManager;
import br.mil.aer.sdab.sia.address.City;
import br.mil.aer.sdab.sia.address.State;
import br.mil.aer.sdab.sia.listeners.ChooseListener;
import br.mil.aer.sdab.sia.supplier.MarketSegment;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.supplier.SupplierManager;
import br.mil.aer.sdab.sia.supplier.SupplierSearchOptions;
import br.mil.aer.sdab.sia.supplier.SupplierSearchResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.Block;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.ApplicationState;
import org.apache.tapestry.annotations.Id;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.ioc.services.PropertyAccess;
import org.apache.tapestry.services.BeanModelSource;

public abstract class Choose {

	@Inject
	private PropertyAccess access;

	@Inject
	@Id("emptyBlock")
	private Block emptyBlock;

	@Inject
	private BeanModelSource beanModelSource;

	@Inject
	private ComponentResources resources;

	@Inject
	@Naming
	private SupplierManager manager;

	@Inject
	@Naming
	private AddressManager addressManager;

	@ApplicationState
	private SupplierSearchOptions options;

	/**
	 * Persisted so the result list outlives the search request and is still there for later render
	 * and action requests.
	 */
	@Persist
	private List<SupplierSearchResult> suppliers;

	private SupplierSearchResult currentSupplier;

	/**
	 * Not persisted, so it lasts one request only. A button handler sets it and the form's submit
	 * handler returns it, which relies on the button's selected event firing before the form's
	 * submit event. Null keeps the user on this page.
	 */
	private Object formEventReturn;

	@Persist
	private ChooseListener<Supplier> listener;
	
	@Inject
    @Path("classpath:js/autocompleteCidade.js")
	private Asset javaScript;
	
	public abstract String getPaginaCriacao();

	@Persist
	private boolean associate = false;

	/**
	 * Leaves a link to the subclass's creation page for the submit handler to return. Passing true
	 * overrides the page's own activation context, and the empty array supplies none.
	 */
	public void onSelectedFromCreateSupplier() {
		formEventReturn = resources.createPageLink(getPaginaCriacao(), true, new Object[0]);
	}

	private List<MarketSegment> getAvailableMarketSegments() {
		return this.manager.findAllMarketSegments();
	}

	public GenericSelectModel<MarketSegment> getMarketSegmentsModel() {
		return new GenericSelectModel<MarketSegment>(
				getAvailableMarketSegments(), MarketSegment.class,
				"description", "id", access, false);
	}

	/**
	 * @return the availableCities
	 */
	private List<City> getAvailableCities() {
		// Cities are looked up from the state stored in the search options, so the city list
		// follows whichever state was last submitted.
		return this.addressManager.findCities(options.getState());
	}

	public GenericSelectModel<City> getCitiesModel() {
		return new GenericSelectModel<City>(getAvailableCities(), City.class,
				"description", "code", access, true, options.getCity());
	}

	private List<State> getAvailableStates() {
		return this.addressManager.findAllStates();
	}

	public GenericSelectModel<State> getStatesModel() {
		return new GenericSelectModel<State>(getAvailableStates(), State.class,
				"description", "acronym", access, true, options.getState());
	}

	/**
	 * @return the options
	 */
	public SupplierSearchOptions getOptions() {
		return options;
	}

	/**
	 * @param options
	 *            the options to set
	 */
	public void setOptions(SupplierSearchOptions options) {
		this.options = options;
	}

	/**
	 * @return the suppliers
	 */
	public List<SupplierSearchResult> getSuppliers() {
		// Creates an empty list on first access, so the results grid receives an empty list rather
		// than null before any search.
		if (suppliers == null)
			suppliers = new ArrayList<SupplierSearchResult>();
		return suppliers;
	}

	/**
	 * @param suppliers
	 *            the suppliers to set
	 */
	public void setSuppliers(List<SupplierSearchResult> suppliers) {
		this.suppliers = suppliers;
	}

	/**
	 * @return the currentSupplier
	 */
	public SupplierSearchResult getCurrentSupplier() {
		return currentSupplier;
	}

	/**
	 * @param currentSupplier
	 *            the currentSupplier to set
	 */
	public void setCurrentSupplier(SupplierSearchResult currentSupplier) {
		this.currentSupplier = currentSupplier;
	}

	/**
	 * The activation context decides whether to rerun the search with the session's current
	 * options: true refreshes the results, false shows those already stored.
	 */
	void onActivate(boolean doSearch) {
		if (doSearch) {
			suppliers = manager.findSuppliers(options);
		}
	}

	public Object onSubmitFromSearchSupplier() {
		return formEventReturn;
	}

	public Object onSubmitFromResultForm() {
		return formEventReturn;
	}

	/**
	 * Runs the query with the submitted options and clears formEventReturn, so the submit handler
	 * returns null and the results render on this page.
	 */
	public void onSelectedFromSearch() {
		this.suppliers = manager.findSuppliers(this.options);
		this.formEventReturn = null;
	}

	public BeanModel getSuppliersModel() {
		return this.beanModelSource.create(
				SupplierSearchResult.class, false, resources);
	}

	/**
	 * @return the emptyBlock
	 */
	public Block getEmptyBlock() {
		return emptyBlock;
	}

	/**
	 * @param emptyBlock
	 *            the emptyBlock to set
	 */
	public void setEmptyBlock(Block emptyBlock) {
		this.emptyBlock = emptyBlock;
	}

	public void clearSession() {
		this.currentSupplier = null;
	}

	/**
	 * Clears the current row, then hands the listener null to signal that nothing was chosen, and
	 * returns its result as the navigation target. The listener is then dropped, so a later choose
	 * returns null.
	 */
	public Object onActionFromCancel() {
		clearSession();
		if (listener != null) {
			Object invokeResult = listener.invokeResult(null,
					this.resources);
			listener = null;
			return invokeResult;
		} 
		return null;
	}

	/**
	 * Without a listener the request stays on this page. Unlike cancel, this keeps the listener
	 * after the call.
	 */
	public Object onActionFromChoose(Long id) {
		// The supplier is loaded by id before the listener check, so the lookup runs even when no
		// listener is waiting.
		Supplier supplier = this.manager.findSupplier(id);
		if (listener == null) {
			return null;
		}
		return listener.invokeResult(supplier, this.resources);
	}

	public void setListener(ChooseListener<Supplier> listener) {
		this.listener = listener;
	}

	/** Null when no page asked for a supplier (opened from the menu): then nothing is offered to choose. */
	public ChooseListener<Supplier> getListener() {
		return listener;
	}

	public boolean isAssociate() {
		return associate;
	}

	public void setAssociate(boolean associate) {
		this.associate = associate;
	}

	public Asset getJavaScript() {
		return javaScript;
	}

	public void setJavaScript(Asset javaScript) {
		this.javaScript = javaScript;
	}

}
