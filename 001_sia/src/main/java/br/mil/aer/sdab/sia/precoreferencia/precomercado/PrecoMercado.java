package br.mil.aer.sdab.sia.precoreferencia.precomercado;

import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;

import java.math.BigDecimal;

/**
 * Interface que define o objeto Preço Mercado, que guarda a média dos preços levantados por cada tipo diferente de objeto nas pesquisas de mercado
 * 
 *
 */
public interface PrecoMercado {

	public Long getId();
	
	public BigDecimal getMediaOriginal();
	
	public void setMediaOriginal(BigDecimal mediaOriginal);
	
	public BigDecimal getMediaAtualizada();	
	
	public void setMediaAtualizada(BigDecimal mediaAtualizada);
	
	/**
	 * These are text forms of the two means. Only the BigDecimal values can be set.
	 */
	public String getMediaOriginalFormatada();
	
	public String getMediaAtualizadaFormatada();
	
	public Integer getNumeroEmpresas();

	/**
	 * The object and the id have no setters here.
	 */
	public ObjetoLicitacao getObjetoLicitacao();

	public void setNumeroEmpresas(Integer numeroEmpresas);
	

	
}
