/*
 * Edits the phones and e-mails of the representative passed in as a required parameter. It offers
 * select models for phone and e-mail types, and holds the current phone, current e-mail and an
 * index. Its remove handlers delete an entry from the representative's contact by position.
 */
package br.mil.aer.sdab.sia.supplier.web.components;

import br.mil.aer.sdab.sia.contact.EmailAddress;
import br.mil.aer.sdab.sia.contact.EmailAddressType;
import br.mil.aer.sdab.sia.contact.Phone;
import br.mil.aer.sdab.sia.contact.PhoneType;
import br.mil.aer.sdab.sia.supplier.SupplierRepresentative;

import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.util.EnumSelectModel;

public class RepresentativeFieldSet {
	
	@Parameter(required = true)
	private SupplierRepresentative supplierRepresentative;
	
	@Inject
	private Messages messages;
	
	private Phone currentPhone;
	private EmailAddress currentEmailAddress;
	private int index;
	
	public SupplierRepresentative getSupplierRepresentative() {
		return supplierRepresentative;
	}

	public void setSupplierRepresentative(SupplierRepresentative supplierRepresentative) {
		this.supplierRepresentative = supplierRepresentative;
	}
	
	public Phone getCurrentPhone() {
		return currentPhone;
	}

	public void setCurrentPhone(Phone currentPhone) {
		this.currentPhone = currentPhone;
	}
	
	public EmailAddress getCurrentEmailAddress() {
		return currentEmailAddress;
	}

	public void setCurrentEmailAddress(EmailAddress currentEmailAddress) {
		this.currentEmailAddress = currentEmailAddress;
	}
	
	/**
	 * A new model over all PhoneType values, built on each call.
	 */
	public EnumSelectModel getPhoneTypeModel(){
		return new EnumSelectModel(PhoneType.class, this.messages);
	}
	
	public EnumSelectModel getEmailAddressTypeModel(){		
		return new EnumSelectModel(EmailAddressType.class, this.messages);
	}

	/**
	 * Removes the phone at the given position of the contact's phone list. Later entries then sit
	 * one position lower.
	 */
	public void onSelectedFromRemovePhone(int index) {
		this.supplierRepresentative.getContact().removePhone(index);
	}
	
	/**
	 * Removes the e-mail at the given position of the contact's e-mail list, in the same way as
	 * phone removal.
	 */
	public void onSelectedFromRemoveEmail(int index) {
		this.supplierRepresentative.getContact().removeEmail(index);
	}
	
	public Messages getMessages() {
		return messages;
	}

	public void setMessages(Messages messages) {
		this.messages = messages;
	}

	/**
	 * Position value held for the template, exposed through this getter and its setter.
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
