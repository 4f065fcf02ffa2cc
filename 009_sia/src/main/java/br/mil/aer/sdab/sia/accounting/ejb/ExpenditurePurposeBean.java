/*
 * Maps an expenditure purpose as a JPA entity in table expenditure_purpose, with code, description
 * and a combined label.
 */
package br.mil.aer.sdab.sia.accounting.ejb;

import br.mil.aer.sdab.sia.accounting.ExpenditurePurpose;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * {@link ExpenditurePurpose} implementation (finalidade da despesa).
 * 
 */
@Entity
@Table(name = "expenditure_purpose")
public class ExpenditurePurposeBean implements Serializable, ExpenditurePurpose {

	private static final long serialVersionUID = 485642374356226244L;
	private Long id;
	private String code;
	private String description;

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

	/**
	 * Gives "code - description"; transient because property access would otherwise map it as a
	 * column.
	 */
	@Transient
	public String getFullDescription() {
		return this.code + " - " + this.description;
	}
}
