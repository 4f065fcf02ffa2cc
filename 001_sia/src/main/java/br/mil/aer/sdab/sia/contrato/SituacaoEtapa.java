/*
 * Lists four states a stage can be in, with no data attached.
 */
package br.mil.aer.sdab.sia.contrato;

public enum SituacaoEtapa {

	NAO_INICIADA,

	ATRASADA,

	A_EXECUTAR,

	EXECUTADA;

}
