/*
 * JPA entity over the table divisao, keyed by the string code. Equality, hashing, ordering and
 * toString all go through code, so two instances with the same code behave as one division in
 * sets, maps and sorted lists. The two @Transient flags are derived from code and are never
 * stored.
 */
package br.mil.aer.sdab.sia.user.ejb;

import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.DivisaoSiaPu;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A division read in the sia unit. It maps the table of DivisaoBean (unit siauser-pu), so
 * both units see the same divisions.
 */
@Entity
@Table(name = "divisao")
public class DivisaoSiaPuBean implements DivisaoSiaPu, Serializable {

	private static final long serialVersionUID = 6183346820713905527L;

	private String code;
	private String description;

	public DivisaoSiaPuBean() {
	}

	public DivisaoSiaPuBean(String code, String description) {
		this.code = code;
		this.description = description;
	}

	@Id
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

	@Transient
	public boolean isUsuarioAB1() {
		// Comparing from the literal side means a null code gives false instead of throwing.
		return "AB1".equals(code);
	}

	@Transient
	public boolean isUsuarioAB3() {
		return "AB3".equals(code);
	}

	/**
	 * Divisions are ordered, and equal, by code.
	 */
	public int compareTo(Divisao other) {
		// String.valueOf turns a null code into the text "null", so a null code sorts as that word
		// instead of throwing; other itself must not be null.
		return String.valueOf(code).compareTo(String.valueOf(other.getCode()));
	}

	@Override
	public int hashCode() {
		// A null code hashes to 0.
		return code == null ? 0 : code.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Any Divisao implementation can match, not only this class.
		if (!(obj instanceof Divisao))
			return false;
		// A null code never equals another object, only the same instance.
		return code != null && code.equals(((Divisao) obj).getCode());
	}

	@Override
	public String toString() {
		return code;
	}

}
