/*
 * Kinds of document that an ItemHistoricoNUP can reference in its two document slots.
 */
package br.mil.aer.sdab.sia.tender;

public enum DocumentoHistoricoNUP {

	PAM,
	
	FICHA_COTACAO,
	
	NOTA_EMPENHO,
	
	NOTA_FISCAL,
	
	RMA,
	
	ESTORNO_EMPENHO,
	
	ESTORNO_RECEBIMENTO;
}
