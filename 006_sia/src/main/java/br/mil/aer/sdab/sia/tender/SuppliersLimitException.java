/*
 * Checked exception whose message states the maximum supplier count. TenderProcess.addSupplier
 * declares it.
 */
package br.mil.aer.sdab.sia.tender;

public class SuppliersLimitException extends Exception {

	private static final long serialVersionUID = -4075940468525821835L;

	public SuppliersLimitException(Integer maxSuppliers) {
		super("The Non-Exigibility process may have only " + maxSuppliers
				+ " suppliers");
	}
 
}
