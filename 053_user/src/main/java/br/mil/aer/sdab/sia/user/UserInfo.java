/*
 * A mutable carrier of one user's login data. Every field starts null and is set one at a time by
 * the code that reads the login source.
 */
package br.mil.aer.sdab.sia.user;

import java.io.Serializable;

/**
 * User data read at login (from LDAP or the mock module) and handed to
 * {@link UserService#authProcessUser(UserInfo)}; section is the code of the user's division.
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 4706388735514062717L;

	private String saram;
	private String login;
	private String name;
	private String email;
	private String phone;
	private String shortName;
	/**
	 * Holds the division code as text, not a division object.
	 */
	private String section;
	private String documentNumber;
	/**
	 * Callers must handle null here, since unboxing a null Boolean throws NullPointerException.
	 */
	private Boolean fiscal;

	public String getSaram() {
		return saram;
	}

	public void setSaram(String saram) {
		this.saram = saram;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	/**
	 * Null when the login source does not tell.
	 */
	public Boolean isFiscal() {
		return fiscal;
	}

	public void setFiscal(Boolean fiscal) {
		this.fiscal = fiscal;
	}

	/**
	 * Shows only login, saram, name and section, in that order. Null fields appear as "null", and
	 * email, phone and document number are left out.
	 */
	@Override
	public String toString() {
		return "[" + login + " " + saram + " " + name + " " + section + "]";
	}

}
