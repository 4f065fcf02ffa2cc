/*
 * Persists one phone in the phone table with a generated id, a number and a type. The row's link
 * to its contact lives only in ContactBean's phones mapping on id_contact. New instances come from
 * ContactBean.addPhone and are saved through that contact's cascade.
 */
package br.mil.aer.sdab.sia.contact.ejb;

import br.mil.aer.sdab.sia.contact.Phone;
import br.mil.aer.sdab.sia.contact.PhoneType;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A phone of a contact; the contact's id_contact column links it.
 */
@Entity
@Table(name = "phone")
public class PhoneBean implements Serializable, Phone {

	private static final long serialVersionUID = -1750912356210833874L;

	private Long id;

	private String number;

	private PhoneType phoneType;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Saved as the constant's name rather than its position, so reordering PhoneType constants
	 * leaves stored rows intact.
	 */
	@Enumerated(EnumType.STRING)
	public PhoneType getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(PhoneType phoneType) {
		this.phoneType = phoneType;
	}

}
