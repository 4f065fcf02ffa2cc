/*
 * Declares a contact with a name, address, note, phones and email addresses. Each of the two lists
 * has an add method that builds the entry from raw values and returns it, removal by object or by
 * int position, and a first-entry getter.
 */
package br.mil.aer.sdab.sia.contact;

import br.mil.aer.sdab.sia.address.Address;

import java.util.List;

public interface Contact {

	String getName();

	void setName(String name);

	Address getAddress();

	List<Phone> getPhones();

	Phone addPhone(String number, PhoneType phoneType);

	void removePhone(Phone phone);

	void removePhone(int phoneIndex);

	Phone getFirstPhoneData();

	List<EmailAddress> getEmailAddresses();

	EmailAddress addEmailAddress(String address, EmailAddressType type);

	void removeEmailAddress(EmailAddress emailAddress);

	void removeEmail(int emailIndex);

	EmailAddress getFirstEmailAddress();

	String getNote();

	void setNote(String note);

}
