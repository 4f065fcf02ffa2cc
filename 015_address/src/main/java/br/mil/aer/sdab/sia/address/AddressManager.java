/*
 * Looks up states, either all at once or by acronym, and the cities of a given state.
 */
package br.mil.aer.sdab.sia.address;

import java.util.List;

public interface AddressManager {

	List<City> findCities(State state);

	List<State> findAllStates();

	State findState(String acronym);

}
