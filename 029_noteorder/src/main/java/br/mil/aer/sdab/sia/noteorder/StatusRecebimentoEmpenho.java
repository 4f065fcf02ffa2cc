/*
 * An enum with two constants and no fields or methods.
 */
package br.mil.aer.sdab.sia.noteorder;

public enum StatusRecebimentoEmpenho {
	RECEBIDO, A_RECEBER
}
