/*
 * Tapestry component for editing a bound Contact. It supplies the address state and city selects,
 * phone and e-mail type selects built from the enums and the message catalog, and removal of
 * single phones and e-mails by index. Cities are looked up from the state already on the contact's
 * address, so the city list follows the state last submitted. index is a settable property tested
 * by isIndexBiggerThanOne.
 */
package br.mil.aer.sdab.sia.supplier.web.components;

import br.com.dextra.tapestry.util.GenericSelectModel;
import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.address.AddressManager;
import br.mil.aer.sdab.sia.address.City;
import br.mil.aer.sdab.sia.address.State;
import br.mil.aer.sdab.sia.contact.Contact;
import br.mil.aer.sdab.sia.contact.EmailAddress;
import br.mil.aer.sdab.sia.contact.EmailAddressType;
import br.mil.aer.sdab.sia.contact.Phone;
import br.mil.aer.sdab.sia.contact.PhoneType;

import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.ioc.services.PropertyAccess;
import org.apache.tapestry.util.EnumSelectModel;

public class ContactFieldSet {
	
	@Parameter(required = true)
	private Contact contact;

	@Inject
	private PropertyAccess access;

	@Inject
	@Naming
	private AddressManager manager;

	@Inject
	private Messages messages;

	private Phone currentPhone;

	private EmailAddress currentEmailAddress;
	
	@Inject
    @Path("classpath:js/autocompleteCidade.js")
	private Asset javaScript;
	
	private int index;
	
	public Contact getContact() {
		return contact;
	}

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
	 * @param currentPhone
	 *            the currentPhone to set
	 */
	public void setCurrentPhone(Phone currentPhone) {
		this.currentPhone = currentPhone;
	}

	/**
	 * @return the currentEmailAddress
	 */
	public EmailAddress getCurrentEmailAddress() {
		return currentEmailAddress;
	}

	/**
	 * @param currentEmailAddress
	 *            the currentEmailAddress to set
	 */
	public void setCurrentEmailAddress(EmailAddress currentEmailAddress) {
		this.currentEmailAddress = currentEmailAddress;
	}

	public EnumSelectModel getPhoneTypeModel() {
		// Option labels come from the injected messages, so every phone type needs a matching
		// entry there.
		return new EnumSelectModel(PhoneType.class, messages);
	}

	public EnumSelectModel getEmailAddressTypeModel() {
		return new EnumSelectModel(EmailAddressType.class, messages);
	}

	/**
	 * @return the availableCities
	 */
	private List<City> getAvailableCities() {
		// Needs the contact to have an address; its state, even when null, is passed straight to
		// findCities.
		return this.manager.findCities(contact.getAddress().getState());
	}

	/**
	 * Uses the constructor without the boolean flag that the search components pass, and gives the
	 * address's current city as the selected value.
	 */
	public GenericSelectModel<City> getCitiesModel() {
		return new GenericSelectModel<City>(getAvailableCities(), City.class,
				"description", "code", access, contact.getAddress().getCity());
	}

	private List<State> getAvailableStates() {
		return this.manager.findAllStates();
	}

	public GenericSelectModel<State> getStatesModel() {
		return new GenericSelectModel<State>(getAvailableStates(), State.class,
				"description", "acronym", access, contact.getAddress()
						.getState());
	}

	
	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * Returns true for index 1 and above and false for 0 or below, despite the name. For example,
	 * index 0 gives false and index 1 gives true.
	 */
	public boolean isIndexBiggerThanOne(){
		if(index >= 1){
			return true;
		}
		
		return false;
	}

	/**
	 * Removes without any check, so the contact can be left with no phones.
	 */
	public void onSelectedFromRemovePhone(int index) {
		contact.removePhone(index);
	}

	/**
	 * Keeps at least one e-mail: with two addresses, removing index 1 leaves one, and further
	 * removals are ignored while only one remains.
	 */
	public void onSelectedFromRemoveEmail(int index) {
		if (contact.getEmailAddresses().size() > 1) {
			contact.removeEmail(index);
		}
	}

	public Asset getJavaScript() {
		return javaScript;
	}

	public void setJavaScript(Asset javaScript) {
		this.javaScript = javaScript;
	}
	
}
