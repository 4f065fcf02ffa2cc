/*
 * Gathers yearly historical prices into one updated weighted price and tracks the last year it was
 * used and whether it is too old. Its state is mutable: yearly prices are added through
 * addPrecoHistoricoAnual, and the weighted price and last-used year are set from outside.
 */
package br.mil.aer.sdab.sia.precoreferencia.historico;

import java.math.BigDecimal;
import java.util.List;

public interface PrecoHistoricoConsolidado {


	BigDecimal getPrecoHistoricoPonderadoAtualizado();

	Integer getUltimoAnoEmQueFoiUtilizado();

	boolean isPrecoHistoricoMuitoAntigo();
	

	List<PrecoHistoricoAnual> getPrecosAnuais();
	
	public void addPrecoHistoricoAnual(PrecoHistoricoAnual precoAnual);

	/**
	 * @return the id
	 */
	Long getId();

    /**
     * @param ultimoAnoEmQueFoiUtilizado the ultimoAnoEmQueFoiUtilizado to set
     */
    void setUltimoAnoEmQueFoiUtilizado(Integer ultimoAnoEmQueFoiUtilizado);

    /**
     * @param precoHistoricoPonderadoAtualizado the precoHistoricoPonderadoAtualizado to set
     */
    void setPrecoHistoricoPonderadoAtualizado(
            BigDecimal precoHistoricoPonderadoAtualizado);
	
}
