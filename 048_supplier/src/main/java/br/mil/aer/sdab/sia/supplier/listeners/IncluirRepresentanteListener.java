/*
 * Serializable callback that receives a SupplierRepresentative through invokeResult and exposes an
 * Object through getPaginaRetorno.
 */
package br.mil.aer.sdab.sia.supplier.listeners;

import br.mil.aer.sdab.sia.supplier.SupplierRepresentative;

import java.io.Serializable;

public interface IncluirRepresentanteListener extends Serializable {
	void invokeResult(SupplierRepresentative supplierRepresentative);
	Object getPaginaRetorno();
}
