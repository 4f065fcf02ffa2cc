package br.mil.aer.sdab.sia.contrato.lancamento.garantia;

import br.mil.aer.sdab.sia.contrato.Contrato;

/**
 * Funcionalidades da classe que gerencia o lancamento de garantias no contrato
 * 
 */
public interface GarantiaLancadaManager {
	
	/**
	 * Lanca as garantias para o contrato
	 * 
	 * @param contrato
	 * @param garantiaContratual
	 * @param garantiaMateriaPrima
	 * @param gerarAcaoPendente
	 */
	void lancarGarantias(Contrato contrato, GarantiaLancada garantiaContratual, GarantiaLancada garantiaMateriaPrima, boolean gerarAcaoPendente);

}
