/*
 * Displays one representative, passed in as a required parameter. It holds a current phone and
 * e-mail, set through their setters, and turns the type of each into a label from the message
 * catalog.
 */
package br.mil.aer.sdab.sia.supplier.web.components;

import br.mil.aer.sdab.sia.contact.EmailAddress;
import br.mil.aer.sdab.sia.contact.Phone;
import br.mil.aer.sdab.sia.supplier.SupplierRepresentative;

import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

public class RepresentativeBox {

	@Inject
	private Messages messages;

	@Parameter(required = true)
	private SupplierRepresentative supplierRepresentative;

	private Phone currentPhone;
	private EmailAddress currentEmailAddress;

	public SupplierRepresentative getSupplierRepresentative() {
		return supplierRepresentative;
	}

	public void setSupplierRepresentative(SupplierRepresentative supplierRepresentative) {
		this.supplierRepresentative = supplierRepresentative;
	}

	public Phone getCurrentPhone() {
		return currentPhone;
	}

	public void setCurrentPhone(Phone phone) {
		this.currentPhone = phone;
	}

	public EmailAddress getCurrentEmailAddress() {
		return currentEmailAddress;
	}

	public void setCurrentEmailAddress(EmailAddress currentEmailAddress) {
		this.currentEmailAddress = currentEmailAddress;
	}

	public String getCurrentPhoneTypeDescription() {
		// The key is the phone type's toString in lower case plus "-phone-label". currentPhone
		// must be set before this is called.
		return messages.get(currentPhone.getPhoneType().toString().toLowerCase() + "-phone-label");
	}

	public String getCurrentEmailAddressTypeDescription() {
		// The key is the e-mail type's toString in lower case plus "-email-label".
		// currentEmailAddress must be set before this is called.
		return messages.get(currentEmailAddress.getEmailAddressType().toString().toLowerCase() + "-email-label");
	}

}
