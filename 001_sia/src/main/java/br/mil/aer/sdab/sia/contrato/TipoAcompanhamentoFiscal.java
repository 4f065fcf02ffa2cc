/*
 * Lists eight kinds of fiscal follow-up entry as plain constants without fields.
 */
package br.mil.aer.sdab.sia.contrato;

public enum TipoAcompanhamentoFiscal {

	DOC_EMITIDO,
	RESPOSTAS,
	SOLICITACAO_MEDIDAS,
	ATENDIMENTO_SOLICITACOES,
	ALTERACOES_CONTRATUAIS,
	DESEMPENHO_EMPRESA,
	PUNICOES,
	INFORMACOES_ADICIONAIS
}
