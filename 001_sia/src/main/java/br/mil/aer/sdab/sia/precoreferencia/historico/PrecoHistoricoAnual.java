/*
 * One year's historical price, with original and updated averages each given raw and formatted. It
 * is comparable, so a collection of years can be sorted.
 */
package br.mil.aer.sdab.sia.precoreferencia.historico;

import java.math.BigDecimal;

public interface PrecoHistoricoAnual extends Comparable<PrecoHistoricoAnual> {
	
	
	public Integer getAno();

	public BigDecimal getMediaOriginal();
	public String getMediaOriginalFormatada();

	public BigDecimal getMediaAtualizada();
	public String getMediaAtualizadaFormatada();


}
