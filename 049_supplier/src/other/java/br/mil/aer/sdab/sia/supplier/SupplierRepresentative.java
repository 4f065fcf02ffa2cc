/*
 * Person acting for a legal-entity supplier, with a contact, a position and a link to that
 * SupplierLegalEntity.
 */
package br.mil.aer.sdab.sia.supplier;

import br.mil.aer.sdab.sia.contact.Contact;

public interface SupplierRepresentative {

    Contact getContact();

    void setContact(Contact contact);

    String getPosition();

    void setPosition(String position);

    SupplierLegalEntity getSupplierLegalEntity();

    void setSupplierLegalEntity(SupplierLegalEntity supplierLegalEntity);
}
