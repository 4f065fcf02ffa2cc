/*
 * Mutable address holding description, neighbourhood, postal code and number as plain strings,
 * plus a city and a state that are set separately.
 */
package br.mil.aer.sdab.sia.address;

public interface Address {

	String getDescription();

	void setDescription(String value);

	String getNeighbourhood();

	void setNeighbourhood(String value);

	String getPostalCode();

	void setPostalCode(String value);

	String getNumber();

	void setNumber(String value);

	City getCity();

	void setCity(City value);

	State getState();

	void setState(State value);

}
