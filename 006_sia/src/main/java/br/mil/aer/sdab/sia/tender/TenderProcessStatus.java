package br.mil.aer.sdab.sia.tender;

/**
 * ordinal() and compareTo follow this declaration order, so reordering the constants changes their
 * results.
 */
public enum TenderProcessStatus {

	/**
	 * Status indicando que o processo licitatório foi criado
	 */
	CREATED,

	/**
	 * Status indicando que o processo licitatório foi conferido e validado
	 */
	CHECKED,

	/**
	 * Status indicando que o processo licitatório teve os fornecedores notificados
	 */
	SUPPLIER_NOTIFIED,

	/**
	 * Status indicando que o processo licitatório teve os valores adquiridos validados
	 * antes da análise de propostas
	 */
	VALIDATED,

	/**
	 * Status indicando que o processo licitatório teve as análises de propotas
	 * aprovadas
	 */
	APPROVED,

	/**
	 * Status indicando que o processo licitatório teve as análises de propotas
	 * conferidas e validadas
	 */
	SPECIFIED

}
