/*
 * Address value with no identity of its own: street description, neighbourhood, postal code and
 * number, plus links to a city entity and a state entity. Each owning entity stores these values
 * and the two foreign keys in its own row. City and state are set separately, and nothing here
 * requires the city's state to equal the state field.
 */
package br.mil.aer.sdab.sia.address.ejb;

import br.mil.aer.sdab.sia.address.Address;
import br.mil.aer.sdab.sia.address.City;
import br.mil.aer.sdab.sia.address.State;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Embedded in its owner's table; city and state refer to the city and state tables.
 */
@Embeddable
public class AddressBean implements Serializable, Address {

	private static final long serialVersionUID = -8233491003585460216L;

	private String description;

	private String neighbourhood;

	private String postalCode;

	private String number;

	private City city;

	private State state;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNeighbourhood() {
		return neighbourhood;
	}

	public void setNeighbourhood(String neighbourhood) {
		this.neighbourhood = neighbourhood;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * The getter returns the City interface, which JPA cannot map, so targetEntity names CityBean
	 * as the concrete class behind the id_city column.
	 */
	@ManyToOne(targetEntity = CityBean.class)
	@JoinColumn(name = "id_city")
	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	/**
	 * Same reason as city: State is an interface, so StateBean is named, joined through id_state.
	 */
	@ManyToOne(targetEntity = StateBean.class)
	@JoinColumn(name = "id_state")
	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

}
