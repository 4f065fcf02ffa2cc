package br.mil.aer.sdab.sia.contrato.historico;

import br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada;

/**
 * Historico de lancamento de garantia no contrato
 * 
 */
public interface HistoricoContratoGarantia extends HistoricoContrato {

	/**
	 * The garantia whose launch this history entry records.
	 */
	GarantiaLancada getGarantiaLancada();

}
