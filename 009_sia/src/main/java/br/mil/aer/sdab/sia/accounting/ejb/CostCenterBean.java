/*
 * Maps a cost center as a JPA entity with property access, with code, organization, name and
 * description, plus a derived label.
 */
package br.mil.aer.sdab.sia.accounting.ejb;

import br.mil.aer.sdab.sia.accounting.CostCenter;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Transient;

/**
 * {@link CostCenter} implementation (centro de custo).
 * 
 */
@Entity
public class CostCenterBean implements Serializable, CostCenter {

	private static final long serialVersionUID = 1117890599727934902L;
	private Long id;
	private String code;
	private String organization;
	private String name;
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

	public String getOrganization() {
		return this.organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The code followed by the description, as shown in selection lists.
	 */
	@Transient
	public String getDescricaoFormatada() {
		// For code "123" and description "Apoio" gives "123 - Apoio"; a null part prints as
		// "null", by string concatenation. Marked transient because mapping is by getter, so this
		// derived value must not become a column.
		return this.code + " - " + this.description;
	}
}
