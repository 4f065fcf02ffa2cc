/*
 * Holds the supplier search filters as a plain serializable bean. All filters are null on
 * construction, and each setter replaces one filter.
 */
package br.mil.aer.sdab.sia.supplier;

import br.mil.aer.sdab.sia.address.City;
import br.mil.aer.sdab.sia.address.State;

import java.io.Serializable;
import java.util.List;

/**
 * Filters of the supplier search; an empty or null field does not filter.
 */
public class SupplierSearchOptions implements Serializable {

	/**
	 * Writing an instance fails unless the State, City and MarketSegment values it holds are
	 * serializable too.
	 */
	private static final long serialVersionUID = -4271871540213651806L;

	private String name;

	private String document;

	private String fantasyName;

	/**
	 * State and city are kept as separate values; nothing here checks that the city lies in the
	 * state.
	 */
	private State state;

	private City city;

	/**
	 * Stores the caller's list itself, so later changes to that list change the filter.
	 */
	private List<MarketSegment> marketSegments;

	public SupplierSearchOptions() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public String getFantasyName() {
		return fantasyName;
	}

	public void setFantasyName(String fantasyName) {
		this.fantasyName = fantasyName;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public List<MarketSegment> getMarketSegments() {
		return marketSegments;
	}

	public void setMarketSegments(List<MarketSegment> marketSegments) {
		this.marketSegments = marketSegments;
	}

}
