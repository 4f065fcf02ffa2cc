/*
 * A representative of a SupplierLegalEntity. Contact, position and the owning entity can be set,
 * while the name and id are read-only here.
 */
package br.mil.aer.sdab.sia.supplier;

import br.mil.aer.sdab.sia.contact.Contact;

public interface SupplierRepresentative {

	public Contact getContact();

	public void setContact(Contact contact);

	public String getPosition();

	public void setPosition(String position);

	public SupplierLegalEntity getSupplierLegalEntity();

	public void setSupplierLegalEntity(
			SupplierLegalEntity supplierLegalEntity);

	public String getNome();

	public Long getId();

}
