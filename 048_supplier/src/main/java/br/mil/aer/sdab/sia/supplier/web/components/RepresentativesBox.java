/*
 * Holds the required list of representatives and one current representative, set through its
 * setter, that the component exposes while the list is displayed. Neither value is checked or
 * changed here beyond plain get and set.
 */
package br.mil.aer.sdab.sia.supplier.web.components;

import br.mil.aer.sdab.sia.supplier.SupplierRepresentative;

import java.util.List;

import org.apache.tapestry.annotations.Parameter;

public class RepresentativesBox {

	@Parameter(required = true)
	private List<SupplierRepresentative> supplierRepresentatives;

	private SupplierRepresentative supplierRepresentative;

	public List<SupplierRepresentative> getSupplierRepresentatives() {
		return supplierRepresentatives;
	}

	public void setSupplierRepresentatives(List<SupplierRepresentative> supplierRepresentatives) {
		this.supplierRepresentatives = supplierRepresentatives;
	}

	public SupplierRepresentative getSupplierRepresentative() {
		return supplierRepresentative;
	}

	public void setSupplierRepresentative(SupplierRepresentative supplierRepresentative) {
		this.supplierRepresentative = supplierRepresentative;
	}

}
