/*
 * Military organization with settable code, acronym, document number, contact and department, and
 * a read-only manager name; the contact type comes from the contact package.
 */
package br.mil.aer.sdab.sia.accounting;

import br.mil.aer.sdab.sia.contact.Contact;

public interface MilitaryOrganization {

	public abstract String getCode();

	public abstract void setCode(String code);

	public abstract String getAcronym();

	public abstract void setAcronym(String acronym);

	public abstract String getDocumentNumber();

	public abstract void setDocumentNumber(String documentNumber);

	public abstract Contact getContact();

	public abstract void setContact(Contact contact);

	public abstract String getDepartment();

	public abstract void setDepartment(String department);

	public abstract String getManagerName();

}
