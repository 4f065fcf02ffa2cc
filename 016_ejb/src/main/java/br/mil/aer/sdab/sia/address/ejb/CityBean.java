/*
 * JPA entity for the table city: a generated id, code, description, an icms string and a
 * many-to-one link to its state through id_state. Equality and hashing use only the generated id,
 * so an unsaved city equals nothing but itself.
 */
package br.mil.aer.sdab.sia.address.ejb;

import br.mil.aer.sdab.sia.address.City;
import br.mil.aer.sdab.sia.address.State;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A city, filled by the city file importer; code is the importer's key.
 */
@Entity
@Table(name = "city")
public class CityBean implements Serializable, City {

	private static final long serialVersionUID = 3526081427723596632L;

	private Long id;

	private String code;

	private String description;

	private State state;

	private String icms;

	/**
	 * AUTO lets the persistence provider choose how ids are generated; id stays null until the
	 * entity is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The getter returns the State interface, so targetEntity tells JPA the concrete StateBean
	 * class behind id_state.
	 */
	@ManyToOne(targetEntity = StateBean.class)
	@JoinColumn(name = "id_state")
	public State getState() {
		return state;
	}

	public void setState(StateBean state) {
		this.state = state;
	}

	public String getIcms() {
		return icms;
	}

	public void setIcms(String icms) {
		this.icms = icms;
	}

	/**
	 * Identity rests on id alone, so a city loaded twice still matches in a select.
	 */
	@Override
	public int hashCode() {
		// Every unsaved city, with a null id, hashes to 0.
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof CityBean))
			return false;
		CityBean other = (CityBean) obj;
		// Example: two instances loaded separately with id 7 are equal, while two new cities with
		// null ids are never equal.
		return id != null && id.equals(other.getId());
	}

}
