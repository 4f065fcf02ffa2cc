/*
 * Contract for a named contact with one address, a free-text note, and lists of phones and e-mail
 * addresses that callers add to or remove from by object or index.
 */
package br.mil.aer.sdab.sia.contact;

import br.mil.aer.sdab.sia.address.Address;

import java.util.List;

public interface Contact {

	String getName();

	void setName(String name);

	Address getAddress();

	List<Phone> getPhones();

	Phone addPhone(String number, PhoneType type);

	void removePhone(Phone phone);

	void removePhone(int index);

	List<EmailAddress> getEmailAddresses();

	EmailAddress addEmailAddress(String emailAddress, EmailAddressType type);

	void removeEmailAddress(EmailAddress emailAddress);

	void removeEmail(int index);

	String getNote();

	void setNote(String note);

}
