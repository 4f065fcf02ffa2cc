/*
 * JPA entity for the table state, with a generated id, an acronym and a description. Equality and
 * hashing rest only on the generated id, as in CityBean.
 */
package br.mil.aer.sdab.sia.address.ejb;

import br.mil.aer.sdab.sia.address.State;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A state (UF), looked up by its acronym.
 */
@Entity
@Table(name = "state")
public class StateBean implements Serializable, State {

	private static final long serialVersionUID = -5716238069134726570L;

	private Long id;

	private String acronym;

	private String description;

	/**
	 * The provider picks the generation strategy; id is null before persist.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAcronym() {
		return acronym;
	}

	public void setAcronym(String acronym) {
		this.acronym = acronym;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Identity rests on id alone, so a state loaded twice still matches in a select.
	 */
	@Override
	public int hashCode() {
		// A null id hashes to 0, so all unsaved states share one hash.
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof StateBean))
			return false;
		StateBean other = (StateBean) obj;
		// A null id never matches, so two new states are unequal unless they are the same
		// instance.
		return id != null && id.equals(other.getId());
	}

}
