/*
 * Document kinds that fill the two document slots of ItemHistoricoNUP.
 */
package br.mil.aer.sdab.sia.tender;

public enum DocumentoHistoricoNUP {
	
	PAM,
	FICHA_COTACAO,
	NOTA_EMPENHO,
	NOTA_FISCAL,
	RMA,
	ESTORNO_EMPENHO,
	ESTORNO_RECEBIMENTO,
	ZIP_ESPECIFICACOES,
	OFICIO_LICITACAO_CJU;

}
