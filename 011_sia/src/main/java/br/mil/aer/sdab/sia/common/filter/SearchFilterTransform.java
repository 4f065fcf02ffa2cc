package br.mil.aer.sdab.sia.common.filter;

/**
 * Representa as transformações possíveis sobre um 
 * campo.
 */
public enum SearchFilterTransform {
	/**
	 * Condição LIKE no início do campo a ser pesquisado
	 */
	INIT_LIKE,
	/**
	 * Condição LIKE no fim do campo a ser pesquisado
	 */
	FINISH_LIKE,
	/**
	 * Condição LIKE no início e no fim do campo a ser pesquisado
	 */
	INIT_FINISH_LIKE,
	/**
	 * Nenhuma modificação será aplicada ao criar a consulta SOLR
	 */
	NONE,
	
	/**
	 * Usando este tipo de campo, o framework converterá de data Java para tipo TEMPORAL
	 * necessário para campo de data no apache solr.
	 */
	TEMPORAL_DATE,
	/**
	 * Usando este tipo de campo, o framework converterá de Calendar Java para tipo TEMPORAL
	 * necessário para campo de data no apache solr.
	 */
	TEMPORAL_CALENDAR,
	
	/**
	 * Utilizado nas consultas em que o campo possui apenas o Ano/Mês/Dia. O framework irá criar
	 * uma faixa de pesquisa, do dia 00:00:00 horas as 23:59:59
	 */
	TEMPORAL_TIMESTAMP_TO_DATE,
}
