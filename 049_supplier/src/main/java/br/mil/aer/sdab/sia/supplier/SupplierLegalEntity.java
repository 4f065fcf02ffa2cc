/*
 * Supplier that adds a fantasy name and representatives; each SupplierRepresentative links back to
 * its legal entity.
 */
package br.mil.aer.sdab.sia.supplier;

import java.util.List;

public interface SupplierLegalEntity extends Supplier {

    String getFantasyName();

    void setFantasyName(String fantasyName);

    List<SupplierRepresentative> getSupplierRepresentatives();
    
	void addSupplierRepresentative(final SupplierRepresentative supplierRepresentative);
    
    void setSupplierRepresentatives(List<SupplierRepresentative> supplierRepresentatives);
}
