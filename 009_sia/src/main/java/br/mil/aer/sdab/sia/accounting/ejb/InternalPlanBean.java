/*
 * Maps an internal plan as a JPA entity with a generated id, code, department and name.
 */
package br.mil.aer.sdab.sia.accounting.ejb;

import br.mil.aer.sdab.sia.accounting.InternalPlan;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * {@link InternalPlan} implementation (plano interno, PI).
 * 
 */
@Entity
public class InternalPlanBean implements Serializable, InternalPlan {

	private static final long serialVersionUID = 715676728845451803L;
	private Long id;
	private String code;
	private String department;
	private String name;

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

	public String getDepartment() {
		return this.department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Gives "code - name", with "null" for a missing part.
		return this.code + " - " + this.name;
	}
}
