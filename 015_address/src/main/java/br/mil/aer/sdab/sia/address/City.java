/*
 * Read-only view of a city: its description, code and linked state.
 */
package br.mil.aer.sdab.sia.address;

public interface City {

	String getDescription();

	String getCode();

	State getState();

}
