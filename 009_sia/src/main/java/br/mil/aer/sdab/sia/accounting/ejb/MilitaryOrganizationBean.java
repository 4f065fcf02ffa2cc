/*
 * Maps a military organization as a JPA entity holding identifiers, the CPF and name of its
 * ordinator and manager, and one cascaded contact record.
 */
package br.mil.aer.sdab.sia.accounting.ejb;

import br.mil.aer.sdab.sia.accounting.MilitaryOrganization;
import br.mil.aer.sdab.sia.contact.Contact;
import br.mil.aer.sdab.sia.contact.ejb.ContactBean;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;

/**
 * {@link MilitaryOrganization} implementation (organização militar, OM).
 * 
 */
@Entity
public class MilitaryOrganizationBean implements Serializable, MilitaryOrganization {

	private static final long serialVersionUID = -2650164826350297142L;
	private Long id;
	private String code;
	private String acronym;
	private String documentNumber;
	private String department;
	/**
	 * CPF values are strings, so leading zeros and any formatting are kept as given.
	 */
	private String ordinatorCPF;
	private String ordinatorName;
	private String managerCPF;
	private String managerName;
	private Contact contact;

	/**
	 * Public no-argument constructor, which JPA needs to build the entity on load.
	 */
	public MilitaryOrganizationBean() {
	}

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

	public String getAcronym() {
		return this.acronym;
	}

	public void setAcronym(String acronym) {
		this.acronym = acronym;
	}

	public String getDocumentNumber() {
		return this.documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	public String getDepartment() {
		return this.department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getOrdinatorCPF() {
		return this.ordinatorCPF;
	}

	public void setOrdinatorCPF(String ordinatorCPF) {
		this.ordinatorCPF = ordinatorCPF;
	}

	public String getOrdinatorName() {
		return this.ordinatorName;
	}

	public void setOrdinatorName(String ordinatorName) {
		this.ordinatorName = ordinatorName;
	}

	public String getManagerCPF() {
		return this.managerCPF;
	}

	public void setManagerCPF(String managerCPF) {
		this.managerCPF = managerCPF;
	}

	public String getManagerName() {
		return this.managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	/**
	 * Cascade ALL saves, merges and removes the contact together with the organization; the
	 * interface type maps to ContactBean.
	 */
	@OneToOne(targetEntity = ContactBean.class, cascade = CascadeType.ALL)
	public Contact getContact() {
		return this.contact;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}
}
