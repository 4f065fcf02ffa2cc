package br.mil.aer.sdab.sia.precoreferencia.inflacao;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Interface que define o objeto Inflaçao Mensal, que contem o fator de atualização monetária em relação a
 * inflação Brasileira e a data que diz respeito a referência
 *
 */
public interface InflacaoMensal {

	/**
	 * The year, month and factor have setters, but the creation date below is read-only through
	 * this interface.
	 */
	public Integer getAno();
	
	public BigDecimal getValor();
	
	public Integer getMes();
				
	public void setAno(Integer ano);
	
	public void setMes(Integer mes);
	
	public void setValor(BigDecimal valor);

	public Date getDataCriacao(); 

}
