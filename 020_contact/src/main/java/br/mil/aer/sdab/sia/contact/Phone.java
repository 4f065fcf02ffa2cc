/*
 * Contract for a phone number string paired with its line type.
 */
package br.mil.aer.sdab.sia.contact;

public interface Phone {

	PhoneType getPhoneType();

	void setPhoneType(PhoneType type);

	String getNumber();

	void setNumber(String number);

}
