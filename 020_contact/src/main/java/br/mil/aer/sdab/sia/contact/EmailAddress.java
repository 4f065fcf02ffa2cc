/*
 * Contract for an e-mail address string tagged with a category.
 */
package br.mil.aer.sdab.sia.contact;

public interface EmailAddress {

	String getAddress();

	void setAddress(String address);

	EmailAddressType getEmailAddressType();

	void setEmailAddressType(EmailAddressType emailAddressType);

}
