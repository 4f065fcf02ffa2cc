/*
 * Tapestry component that searches for suppliers and returns several at once to the page that
 * asked. It shares the session-wide SupplierSearchOptions with the select models and searches, and
 * keeps the result rows and the caller's ChooseListener in the session. Submitting the result form
 * sends every row flagged by its remove property to that listener as full Supplier objects. It has
 * no create or cancel actions.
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

import org.apache.tapestry.Block;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.ApplicationState;
import org.apache.tapestry.annotations.Id;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.ioc.services.PropertyAccess;
import org.apache.tapestry.services.BeanModelSource;

public class ChooseMany {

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
	 * Persisted so the rows and their remove flags are still present when the result form is
	 * submitted in a later request.
	 */
	@Persist
	private List<SupplierSearchResult> suppliers;

	/**
	 * Rebuilt on each result-form submit and not persisted, so it lives only for that request.
	 */
	private List<Supplier> suppliersReturned;

	private SupplierSearchResult currentSupplier;

	/**
	 * Only ever assigned null in this class, so the search form's submit handler always keeps the
	 * user on this page.
	 */
	private Object formEventReturn;

	@Persist
	private ChooseListener<List<Supplier>> listener;

	private List<MarketSegment> getAvailableMarketSegments() {
		return this.manager.findAllMarketSegments();
	}

	public GenericSelectModel<MarketSegment> getMarketSegmentsModel() {
		return new GenericSelectModel<MarketSegment>(getAvailableMarketSegments(), MarketSegment.class, "description",
				"id", access, false);
	}

	/**
	 * @return the availableCities
	 */
	private List<City> getAvailableCities() {
		// The city list depends on the state held in the shared search options, so it changes with
		// the last submitted state.
		return this.addressManager.findCities(options.getState());
	}

	public GenericSelectModel<City> getCitiesModel() {
		return new GenericSelectModel<City>(getAvailableCities(), City.class, "description", "code", access, true,
				options.getCity());
	}

	private List<State> getAvailableStates() {
		return this.addressManager.findAllStates();
	}

	public GenericSelectModel<State> getStatesModel() {
		return new GenericSelectModel<State>(getAvailableStates(), State.class, "description", "acronym", access, true,
				options.getState());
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
	 * A true activation context reruns the search with the current session options; false leaves
	 * the stored results as they are.
	 */
	void onActivate(boolean doSearch) {
		if (doSearch) {
			suppliers = manager.findSuppliers(options);
		}
	}

	public Object onSubmitFromSearchSupplier() {
		return formEventReturn;
	}

	/**
	 * Runs the query with the submitted criteria and replaces the persisted rows, which also
	 * discards any remove flags set earlier.
	 */
	public void onSelectedFromSearch() {
		this.suppliers = manager.findSuppliers(this.options);
		this.formEventReturn = null;
	}

	/**
	 * Drops the id column from the generated model. The id is still read from each row on submit
	 * to reload the supplier.
	 */
	public BeanModel getSuppliersModel() {
		BeanModel suppliersModel = this.beanModelSource.create(SupplierSearchResult.class, false, resources);

		suppliersModel.remove("id");

		return suppliersModel;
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

	/**
	 * Walks the persisted rows in order and, for each row whose remove flag is set, reloads the
	 * full Supplier by id. For example, three rows with only the second flagged give a one-element
	 * list. The list, possibly empty, goes to the listener, whose return value decides the next
	 * page, so a listener is expected to be set.
	 */
	public Object onSubmitFromResultForm() {
		suppliersReturned = new ArrayList<Supplier>();
		for (SupplierSearchResult supplier : suppliers) {
			if (supplier.isRemove()) {
				suppliersReturned.add(manager.findSupplier(supplier.getId()));
			}
		}

		return listener.invokeResult(suppliersReturned, this.resources);
	}

	public void setListener(ChooseListener<List<Supplier>> listener) {
		this.listener = listener;
	}

	/** Null when no page asked for suppliers: then nothing is offered to choose. */
	public ChooseListener<List<Supplier>> getListener() {
		return listener;
	}

}
