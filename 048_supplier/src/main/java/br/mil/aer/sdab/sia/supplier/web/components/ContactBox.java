/*
 * Tapestry display component for a bound Contact. currentPhone and currentEmailAddress hold the
 * entry being shown, and the two description getters turn that entry's type into a label from the
 * component's message catalog.
 */
package br.mil.aer.sdab.sia.supplier.web.components;

import br.mil.aer.sdab.sia.contact.Contact;
import br.mil.aer.sdab.sia.contact.EmailAddress;
import br.mil.aer.sdab.sia.contact.Phone;

import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

public class ContactBox {
	
	@Inject
	private Messages messages;
	
	/**
	 * Required binding; every label lookup goes through the phones and e-mail addresses of this
	 * contact.
	 */
	@Parameter(required = true)
	private Contact contact;
	
	private Phone currentPhone;
	
	private EmailAddress currentEmailAddress;
	
	/**
	 * @return the contact
	 */
	public Contact getContact() {
		return contact;
	}

	/**
	 * @param contact the contact to set
	 */
	public void setContact(Contact contact) {
		this.contact = contact;
	}

	/**
	 * @return the currentPhone
	 */
	public Phone getCurrentPhone() {
		return currentPhone;
	}

	/**
	 * @param phone the currentPhone to set
	 */
	public void setCurrentPhone(Phone phone) {
		this.currentPhone = phone;
	}

	/**
	 * @return the currentEmailAddress
	 */
	public EmailAddress getCurrentEmailAddress() {
		return currentEmailAddress;
	}

	/**
	 * @param currentEmailAddress the currentEmailAddress to set
	 */
	public void setCurrentEmailAddress(EmailAddress currentEmailAddress) {
		this.currentEmailAddress = currentEmailAddress;
	}

	/**
	 * Builds the message key from the type's string form, lower-cased, plus a suffix: a type
	 * printing as MOBILE looks up mobile-phone-label. It works only while currentPhone and its
	 * type are set.
	 */
	public String getCurrentPhoneTypeDescription() {
		return messages.get(currentPhone.getPhoneType().toString().toLowerCase() + "-phone-label");
	}

	/**
	 * Same pattern with the -email-label suffix, so each e-mail type needs a matching key in the
	 * catalog.
	 */
	public String getCurrentEmailAddressTypeDescription() {
		return messages.get(currentEmailAddress.getEmailAddressType().toString().toLowerCase() + "-email-label");
	}
}
