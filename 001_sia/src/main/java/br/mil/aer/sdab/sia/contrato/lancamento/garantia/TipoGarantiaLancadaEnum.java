package br.mil.aer.sdab.sia.contrato.lancamento.garantia;

/**
 * Enum que define se a garantia é contratual ou materia-prima
 * 
 */
public enum TipoGarantiaLancadaEnum {

	/**
	 * One value for each of the two garantia arguments of lancarGarantias.
	 */
	CONTRATUAL,
	MATERIA_PRIMA;

}
