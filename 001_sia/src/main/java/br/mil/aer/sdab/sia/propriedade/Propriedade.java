/*
 * A key/value pair with a PropriedadeEnum key and a String value.
 */
package br.mil.aer.sdab.sia.propriedade;

public interface Propriedade {

	public void setChave(PropriedadeEnum chave);
	
	public PropriedadeEnum getChave();
	
	public void setValor(String valor);
	
	public String getValor();
}
