package br.mil.aer.sdab.sia.objetoaquisicao.util.enums;

/**
 * Enumeração para Objeto Aquisição e Objeto Licitação.
 */
public enum TipoObjetoRetorno {

	OBJETO_AQUISICAO,

	OBJETO_LICITACAO

}
