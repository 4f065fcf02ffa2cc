/*
 * The two kinds of supplier CreateBase switches its draft and form between.
 */
package br.mil.aer.sdab.sia.supplier.web.components;

public enum SupplierCategory {
	LEGAL_ENTITY,
	NATURAL_PERSON;
}
