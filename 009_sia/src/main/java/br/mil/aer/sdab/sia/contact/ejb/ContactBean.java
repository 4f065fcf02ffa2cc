/*
 * Persists contact data in the contact table: a name, a note, an embedded address, and two
 * one-to-many lists of phones and e-mail addresses joined on id_contact and loaded ordered by id.
 * The add methods build a new phone or e-mail entity, append it to its list and return it. The
 * remove methods drop an entry either by object or by index. List changes reach the database
 * through cascading, which also deletes entries removed from a list.
 */
package br.mil.aer.sdab.sia.contact.ejb;

import br.mil.aer.sdab.sia.address.Address;
import br.mil.aer.sdab.sia.address.ejb.AddressBean;
import br.mil.aer.sdab.sia.contact.Contact;
import br.mil.aer.sdab.sia.contact.EmailAddress;
import br.mil.aer.sdab.sia.contact.EmailAddressType;
import br.mil.aer.sdab.sia.contact.Phone;
import br.mil.aer.sdab.sia.contact.PhoneType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;

/**
 * Contact data of a supplier, representative or military organization. The address is embedded
 * in the contact table; phones and e-mail addresses are rows of their own, kept in insertion order.
 */
@Entity
@Table(name = "contact")
public class ContactBean implements Serializable, Contact {

	private static final long serialVersionUID = 2395129467751860431L;

	private Long id;

	private String name;

	private String note;

	/**
	 * Starts non-null, so a new contact's address can be filled in directly without creating one
	 * first.
	 */
	private AddressBean addressBean = new AddressBean();

	private List<Phone> phones = new ArrayList<Phone>();

	private List<EmailAddress> emailAddresses = new ArrayList<EmailAddress>();

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Embedded
	public AddressBean getAddressBean() {
		return addressBean;
	}

	public void setAddressBean(AddressBean addressBean) {
		this.addressBean = addressBean;
	}

	/**
	 * Never null: an address whose columns are all empty is loaded as null and replaced here by an
	 * empty one.
	 */
	@Transient
	public Address getAddress() {
		if (addressBean == null) {
			addressBean = new AddressBean();
		}
		return addressBean;
	}

	/**
	 * Cascade ALL saves and deletes phones together with the contact. DELETE_ORPHAN additionally
	 * deletes a phone's row once it is removed from this list.
	 */
	@OneToMany(targetEntity = PhoneBean.class, cascade = CascadeType.ALL)
	@Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	@JoinColumn(name = "id_contact")
	@OrderBy("id")
	public List<Phone> getPhones() {
		return phones;
	}

	public void setPhones(List<Phone> phones) {
		this.phones = phones;
	}

	public Phone addPhone(String number, PhoneType phoneType) {
		PhoneBean phone = new PhoneBean();
		phone.setNumber(number);
		phone.setPhoneType(phoneType);
		// The new phone has no id until the contact is saved and the cascade persists it.
		this.phones.add(phone);
		return phone;
	}

	public void removePhone(Phone phone) {
		// Matches by equals. PhoneBean does not override equals, so for PhoneBean entries this
		// removes only the very same instance.
		this.phones.remove(phone);
	}

	public void removePhone(int phoneIndex) {
		// Removes by position, unlike the Phone overload. An index outside the list throws
		// IndexOutOfBoundsException.
		this.phones.remove(phoneIndex);
	}

	/**
	 * The first phone, or null when there is none.
	 */
	@Transient
	public Phone getFirstPhoneData() {
		// Both a null list set through setPhones and an empty list give null instead of throwing.
		return phones == null || phones.isEmpty() ? null : phones.get(0);
	}

	@OneToMany(targetEntity = EmailAddressBean.class, cascade = CascadeType.ALL)
	@Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	@JoinColumn(name = "id_contact")
	@OrderBy("id")
	public List<EmailAddress> getEmailAddresses() {
		return emailAddresses;
	}

	public void setEmailAddresses(List<EmailAddress> emailAddresses) {
		this.emailAddresses = emailAddresses;
	}

	public EmailAddress addEmailAddress(String address, EmailAddressType type) {
		EmailAddressBean emailAddress = new EmailAddressBean();
		emailAddress.setAddress(address);
		emailAddress.setEmailAddressType(type);
		// Like addPhone, the entry gets its id only when the contact's save cascades to it.
		this.emailAddresses.add(emailAddress);
		return emailAddress;
	}

	public void removeEmailAddress(EmailAddress emailAddress) {
		this.emailAddresses.remove(emailAddress);
	}

	/**
	 * Works by position, like removePhone(int). An out-of-range index throws
	 * IndexOutOfBoundsException.
	 */
	public void removeEmail(int emailIndex) {
		this.emailAddresses.remove(emailIndex);
	}

	/**
	 * The first e-mail address, or null when there is none.
	 */
	@Transient
	public EmailAddress getFirstEmailAddress() {
		// Both a null list and an empty one give null.
		return emailAddresses == null || emailAddresses.isEmpty() ? null : emailAddresses.get(0);
	}

}
