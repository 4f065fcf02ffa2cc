/*
 * Read-only view of a FIPE price survey for one tender object: survey size, mean, deviation,
 * extremes, an interval, its items, and an interval check for a historical average.
 */
package br.mil.aer.sdab.sia.precoreferencia.fipe;

import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;

import java.math.BigDecimal;
import java.util.List;

public interface Fipe {
	
	Long getId();
	
	ObjetoLicitacao getObjetoLicitacao();

	Integer getNumeroEmpresasPesquisadas();

	BigDecimal getMediaFIPE();

	BigDecimal getDesvioPadrao();

	BigDecimal getPrecoMaximo();

	BigDecimal getPrecoMinimo();

	BigDecimal getInicioIntervaloFipe();

	BigDecimal getFimIntervaloFipe();
	
	boolean historicoEstaDentroDoIntervaloFipe(BigDecimal mediaHistoricoAtual);
	
	List<ItemFipe> getItens();

}
