package br.mil.aer.sdab.sia.tender;

/**
 * Whether the suppliers of a TenderProcess were notified; see TenderProcess.getSupplierNotify.
 */
public enum SupplierNotify {

	/**
	 * Indicates fornecedor notified
	 */
	NOTIFY,

	/**
	 * Indicates fornecedor not notified
	 */
	NOT_NOTIFY

}
