/*
 * Two verdicts on a material specification: APROVADA or REPROVADA.
 */
package br.mil.aer.sdab.sia.tender;

public enum ParecerEspecificacaoMaterial {
	APROVADA, REPROVADA
}
