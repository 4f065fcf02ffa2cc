/*
 * Lists the two outcomes of a PPM evaluation: AUTORIZADO or PENDENTE_CORRECAO.
 */
package br.mil.aer.sdab.sia.ppm.enums;

public enum ParecerAvaliacaoPPM {
	
	AUTORIZADO,
	PENDENTE_CORRECAO;

}
