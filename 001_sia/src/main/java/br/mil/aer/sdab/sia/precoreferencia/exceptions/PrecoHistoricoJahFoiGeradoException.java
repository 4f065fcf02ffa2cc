/*
 * Checked exception carrying the year whose historical price was already generated. Only toString
 * includes that year, because no message is passed to the superclass.
 */
package br.mil.aer.sdab.sia.precoreferencia.exceptions;

public class PrecoHistoricoJahFoiGeradoException extends Exception {
	
	private static final long serialVersionUID = 833816754515846356L;
	
	private Integer ano ;

	public PrecoHistoricoJahFoiGeradoException(Integer ano) 
	{
		this.ano = ano;
	}
	
	@Override
	public String toString() {
		return "Jah foi gerado preco historico para o ano " + ano;
	}
}
