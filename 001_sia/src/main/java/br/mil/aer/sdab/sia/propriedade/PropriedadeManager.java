/*
 * Looks up properties by PropriedadeEnum key as a String, Integer, BigDecimal or whole
 * Propriedade, and saves them.
 */
package br.mil.aer.sdab.sia.propriedade;

import java.math.BigDecimal;

public interface PropriedadeManager {
	
	public String buscarValorPropriedadePorChave(PropriedadeEnum chave);
	
	public Integer buscarValorAsInteger(PropriedadeEnum chave);
	
	public BigDecimal buscarValorAsBigDecimal(PropriedadeEnum chave);
	
	public Propriedade buscarPropriedadePorChave(PropriedadeEnum chave);
	
	public void salvarPropriedade(Propriedade propriedade);

}
