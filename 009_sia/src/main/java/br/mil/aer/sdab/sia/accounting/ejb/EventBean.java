/*
 * Maps an accounting event as a JPA entity with a generated id, a code and a description.
 */
package br.mil.aer.sdab.sia.accounting.ejb;

import br.mil.aer.sdab.sia.accounting.Event;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * {@link Event} implementation (evento contábil).
 * 
 */
@Entity
public class EventBean implements Serializable, Event {

	private static final long serialVersionUID = 724334246126750397L;
	private Long id;
	private String code;
	private String description;

	/**
	 * Null until the provider generates it on persist.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
