/*
 * Maps a legal-entity supplier, stored in the shared supplier table with discriminator "PJ", and
 * adds a list of representatives that it owns. Its name is the inherited fantasy name, so the name
 * accessors and the fantasy-name accessors read and write the same column.
 */
package br.mil.aer.sdab.sia.supplier.ejb;

import br.mil.aer.sdab.sia.supplier.MarketSegment;
import br.mil.aer.sdab.sia.supplier.SupplierLegalEntity;
import br.mil.aer.sdab.sia.supplier.SupplierRepresentative;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;

@Entity
@DiscriminatorValue("PJ")
public class SupplierLegalEntityBean extends SupplierBean implements Serializable, SupplierLegalEntity {

    private static final long serialVersionUID = -3746303067669532466L;

    private List<SupplierRepresentative> supplierRepresentatives = new ArrayList<SupplierRepresentative>();

    @Override
    public void addMarketSegment(MarketSegment marketSegment) {
        this.getMarketSegments().add(marketSegment);
    }

    /**
     * Sets the back-reference first, because the representative side holds the foreign key
     * (mappedBy); without it, the row would be saved with no link to this supplier.
     */
    @Override
    public void addSupplierRepresentative(SupplierRepresentative supplierRepresentative) {
        supplierRepresentative.setSupplierLegalEntity(this);
        this.supplierRepresentatives.add(supplierRepresentative);
    }

    /**
     * Cascade ALL persists and removes the representatives with the supplier, and DELETE_ORPHAN
     * also deletes a representative once it is taken out of this list.
     */
    @OneToMany(targetEntity = br.mil.aer.sdab.sia.supplier.ejb.SupplierRepresentativeBean.class, mappedBy = "supplierLegalEntity", cascade = CascadeType.ALL)
    @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    @Override
    public List<SupplierRepresentative> getSupplierRepresentatives() {
        return this.supplierRepresentatives;
    }

    @Override
    public void setSupplierRepresentatives(List<SupplierRepresentative> supplierRepresentatives) {
        this.supplierRepresentatives = supplierRepresentatives;
    }

    @Transient
    @Override
    public boolean isValidDocumentNumber() {
        // TODO: verificar a validação de CNPJ... preciso de um algoritmo com
        // validação de CNPJ...
        return false;
    }

    /**
     * Delegates to the fantasy name, so the name is limited to that column's 19 characters.
     */
    @Transient
    @Override
    public String getName() {
        return this.getFantasyName();
    }

    @Override
    public void setName(String name) {
        this.setFantasyName(name);
    }

}
