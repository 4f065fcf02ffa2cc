package br.mil.aer.sdab.sia.tender;

/**
 * Actions written to a tender's history through HistoricoLicitacao.getAcao. Declaration order
 * fixes ordinal() and compareTo(), so inserting a constant shifts the ones after it.
 */
public enum AcaoExecutadaLicitacao {

	/**
	 * É gerado quando o NUP é criado.
	 */
	CRIADA,

	/**
	 * É gerado quando o usuário marca a opção de “Especificação de Materiais Revisada”.
	 */
	ESPECIFICACAO_MATERIAL_REVISADA,

	/**
	 * o registro fica vazio quando a opção de “Especificação de Materiais” for desmarcada (ação). Tipo: NA
	 */
	ESPECIFICACAO_MATERIAL_REPROVADA,

	/**
	 * É gerado quando o usuário Marca a opção de “Preços de Referência Inseridos”.
	 */
	PRECO_REFERENCIA_INSERIDO,

	/**
	 * o registro fica vazio quando a opção de “Preços de Referência Inseridos” for desmarcada (ação). Tipo: NA
	 */
	PRECO_REFERENCIA_REPROVADO,

	/**
	 * será gerado quando o NUP estiver com todos os PAMs associados e apto para enviar à CJU
	 */
	EDITAL_CJU_ENVIADO,

	/**
	 * É gerado quando o usuário informa data de recebimento do processo na CJU.
	 */
	RECEBIMENTO_PROCESSO_CJU_INFORMADO,

	/**
	 * É gerado quando o usuário marca a opção de “Licitação Agendada”.
	 */
	LICITACAO_AGENDADA,

	/**
	 * É gerado quando o usuário informa a data da realização do processo licitatório.
	 */
	REALIZACAO_PROCESSO_LICITATORIO_INFORMADA;

}
