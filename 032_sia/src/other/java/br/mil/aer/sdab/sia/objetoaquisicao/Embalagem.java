/*
 * Declares read-only access to a description string and a BigDecimal multiplier.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

import java.math.BigDecimal;

public interface Embalagem {

	public String getDescricaoEmbalagem();
	public BigDecimal getFatorMultiplicativo();
	
}
