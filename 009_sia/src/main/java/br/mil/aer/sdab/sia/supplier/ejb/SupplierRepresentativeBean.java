/*
 * Maps a representative of a legal-entity supplier: a contact record, a position and the supplier,
 * stored in table supplier_representative. The contact is a one-to-one with full cascade. It
 * starts as an empty ContactBean and is persisted, merged and removed together with the
 * representative. getNome reads the name through that contact and is not stored.
 */
package br.mil.aer.sdab.sia.supplier.ejb;

import br.mil.aer.sdab.sia.contact.Contact;
import br.mil.aer.sdab.sia.contact.ejb.ContactBean;
import br.mil.aer.sdab.sia.supplier.SupplierLegalEntity;
import br.mil.aer.sdab.sia.supplier.SupplierRepresentative;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A representative of a legal-entity supplier. This side writes the supplier foreign key; the
 * contact is saved and deleted with it.
 */
@Entity
@Table(name = "supplier_representative")
public class SupplierRepresentativeBean implements Serializable, SupplierRepresentative {

	private static final long serialVersionUID = -2817446413097763121L;

	private Long id;

	/**
	 * A fresh representative always has a contact whose fields can be filled. setContact can still
	 * replace it with null, and getNome handles that case.
	 */
	private Contact contact = new ContactBean();

	private String position;

	private SupplierLegalEntity supplierLegalEntity;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Column id_contact in supplier_representative holds the contact's key. CascadeType.ALL means
	 * removing a representative also deletes its contact row.
	 */
	@OneToOne(targetEntity = ContactBean.class, cascade = CascadeType.ALL)
	@JoinColumn(name = "id_contact")
	public Contact getContact() {
		return contact;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * Column id_supplier holds the supplier's key. There is no cascade, so the supplier must
	 * already exist in the persistence context or the database when the representative is saved.
	 */
	@ManyToOne(targetEntity = SupplierLegalEntityBean.class)
	@JoinColumn(name = "id_supplier")
	public SupplierLegalEntity getSupplierLegalEntity() {
		return supplierLegalEntity;
	}

	public void setSupplierLegalEntity(SupplierLegalEntity supplierLegalEntity) {
		this.supplierLegalEntity = supplierLegalEntity;
	}

	/**
	 * The representative's name is its contact's name.
	 */
	@Transient
	public String getNome() {
		// Gives null instead of throwing when no contact is set.
		return contact == null ? null : contact.getName();
	}

}
