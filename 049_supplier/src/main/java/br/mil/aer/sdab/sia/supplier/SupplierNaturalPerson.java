/*
 * Supplier subtype adding no members; SupplierManager creates it directly.
 */
package br.mil.aer.sdab.sia.supplier;

public interface SupplierNaturalPerson extends Supplier {

}
