/*
 * Segment with id, description and its suppliers; Supplier in turn lists its segments.
 */
package br.mil.aer.sdab.sia.supplier;

import java.util.List;

public interface MarketSegment {

    Long getId();

    String getDescription();

    List<Supplier> getSuppliers();

    void setSuppliers(List<Supplier> suppliers);

    void addSupplier(Supplier supplier);
}
