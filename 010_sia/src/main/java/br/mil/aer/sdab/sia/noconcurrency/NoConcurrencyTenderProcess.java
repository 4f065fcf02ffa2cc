/*
 * Extends the tender process contract with one supplier, which callers set and read back.
 */
package br.mil.aer.sdab.sia.noconcurrency;

import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.tender.TenderProcess;

public interface NoConcurrencyTenderProcess extends TenderProcess {
	public void setSupplier(Supplier supplier);

	public Supplier getSupplier();
}
