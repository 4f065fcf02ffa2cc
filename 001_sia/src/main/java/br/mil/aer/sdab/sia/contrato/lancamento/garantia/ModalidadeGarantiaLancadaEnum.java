package br.mil.aer.sdab.sia.contrato.lancamento.garantia;

/**
 * Enum que representa as modalidades de apresentacao da Garantia
 * 
 */
public enum ModalidadeGarantiaLancadaEnum {
	
	/**
	 * Forms in which a garantia can be presented, read through
	 * GarantiaLancada.getModalidadeGarantia.
	 */
	CAUCAO,
	SEGURO_GARANTIA,
	CARTA_FIANCA;

}
