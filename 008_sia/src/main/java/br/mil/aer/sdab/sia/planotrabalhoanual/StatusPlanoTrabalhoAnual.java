/*
 * Three states that a PlanoTrabalhoAnual's getStatus can report.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual;

public enum StatusPlanoTrabalhoAnual {
	EM_VIGOR, 
	EM_PLANEJAMENTO, 
	FINALIZADO
}
