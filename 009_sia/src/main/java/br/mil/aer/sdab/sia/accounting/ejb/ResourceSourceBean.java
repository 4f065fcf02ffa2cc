/*
 * Persists a resource source as an entity with a generated id, a code and a description, each read
 * and written through plain accessors. The mapping annotations sit on the getters, so the
 * persistence provider reads and writes the entity through them.
 */
package br.mil.aer.sdab.sia.accounting.ejb;

import br.mil.aer.sdab.sia.accounting.ResourceSource;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * {@link ResourceSource} implementation (fonte de recurso).
 * 
 */
@Entity
public class ResourceSourceBean implements Serializable, ResourceSource {

	private static final long serialVersionUID = 401018938365143854L;
	private Long id;
	private String code;
	private String description;

	/**
	 * AUTO leaves the choice of id strategy to the provider. The id stays null on a new instance
	 * until the provider assigns it on persist.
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
