/*
 * Persists one e-mail address in the email_address table: a generated id, the address text and its
 * type. The class has no field for its contact; ContactBean's emailAddresses mapping joins the row
 * on id_contact. New instances are built by ContactBean.addEmailAddress, and the contact's save
 * cascade persists them.
 */
package br.mil.aer.sdab.sia.contact.ejb;

import br.mil.aer.sdab.sia.contact.EmailAddress;
import br.mil.aer.sdab.sia.contact.EmailAddressType;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An e-mail address of a contact; the contact's id_contact column links it.
 */
@Entity
@Table(name = "email_address")
public class EmailAddressBean implements Serializable, EmailAddress {

	private static final long serialVersionUID = 6082245736115409328L;

	private Long id;

	private String address;

	private EmailAddressType emailAddressType;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Stores the enum constant's name, so renaming a constant leaves existing rows holding a name
	 * that no longer exists.
	 */
	@Enumerated(EnumType.STRING)
	public EmailAddressType getEmailAddressType() {
		return emailAddressType;
	}

	public void setEmailAddressType(EmailAddressType emailAddressType) {
		this.emailAddressType = emailAddressType;
	}

}
