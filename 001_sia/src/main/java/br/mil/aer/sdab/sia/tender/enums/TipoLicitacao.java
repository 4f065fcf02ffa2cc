package br.mil.aer.sdab.sia.tender.enums;

/**
 * Tipos de modalidades de licitação
 */
public enum TipoLicitacao {

	/**
	 * Reordering these constants changes their ordinal() values.
	 */
	MENOR_PRECO,
	TECNICA_PRECO;

}
