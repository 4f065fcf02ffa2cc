/*
 * Maps a natural-person supplier, stored in the shared supplier table with discriminator "PF". It
 * adds no columns of its own; its name lives on the cascaded contact, which both name accessors
 * read and write.
 */
package br.mil.aer.sdab.sia.supplier.ejb;

import br.mil.aer.sdab.sia.supplier.SupplierNaturalPerson;

import java.io.Serializable;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

@Entity
@DiscriminatorValue("PF")
public class SupplierNaturalPersonBean extends SupplierBean implements Serializable, SupplierNaturalPerson {

    private static final long serialVersionUID = -2758670400099203059L;

    @Transient
    @Override
    public boolean isValidDocumentNumber() {
        // TODO: verificar a validação de CPF... preciso de um algoritmo com
        // validação de CPF...
        return false;
    }

    /**
     * Relies on the contact being non-null, which the base class ensures by default.
     */
    @Transient
    @Override
    public String getName() {
        return this.getContact().getName();
    }

    @Transient
    @Override
    public void setName(String name) {
        this.getContact().setName(name);
    }

}
