/*
 * Three item states: CRIADO, PRORROGADO and ADICIONADO_ATA, with no ordering value.
 */
package br.mil.aer.sdab.sia.tender;

public enum StatusItemLicitacao {
	
	CRIADO, PRORROGADO, ADICIONADO_ATA;
	
}
