/*
 * Maps a subitem of an expenditure nature as a JPA entity with code, description and details, and
 * builds the combined nature-and-subitem code.
 */
package br.mil.aer.sdab.sia.accounting.ejb;

import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

/**
 * {@link ExpenditureNatureItem} implementation (subitem of a natureza de despesa).
 * 
 */
@Entity
public class ExpenditureNatureItemBean implements Serializable, ExpenditureNatureItem {

	private static final long serialVersionUID = -4617209913544270385L;
	private Long id;
	private String code;
	private String description;
	private String details;
	/**
	 * This side holds the foreign key; the nature's item list is mapped by this property.
	 */
	private ExpenditureNature naturezaDespesa;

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

	public String getDetails() {
		return this.details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	/**
	 * Maps the interface-typed field to the concrete ExpenditureNatureBean entity.
	 */
	@ManyToOne(targetEntity = ExpenditureNatureBean.class)
	public ExpenditureNature getNaturezaDespesa() {
		return this.naturezaDespesa;
	}

	public void setNaturezaDespesa(ExpenditureNature naturezaDespesa) {
		this.naturezaDespesa = naturezaDespesa;
	}

	/**
	 * The ND code followed by the subitem code, as "ND.subitem".
	 */
	@Transient
	public String getCodigoComCodigoNd() {
		// With no nature set, only the subitem's own code is returned, with no dot.
		if (this.naturezaDespesa == null) {
			return this.code;
		}
		// For nature code "339030" and subitem "01" gives "339030.01".
		return this.naturezaDespesa.getCode() + "." + this.code;
	}

	@Override
	public String toString() {
		// Uses the subitem code only, not the combined code.
		return this.code + " - " + this.description;
	}
}
