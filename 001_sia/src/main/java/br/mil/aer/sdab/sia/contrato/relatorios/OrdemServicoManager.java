package br.mil.aer.sdab.sia.contrato.relatorios;

import br.mil.aer.sdab.sia.contrato.Contrato;

/**
 * Implementations must choose the payment-day offset that the OrdemServicoVO constructor requires.
 */
public interface OrdemServicoManager {

	/**
	 * Gera um VO (Value Object) para impressão do relatório de uma ordem de serviço 
	 * 
	 * @param contrato que gera o VO
	 * @return VO (Value Object) contendo os dados necessários para a impressão o relatório de uma ordem de serviço 
	 */
	OrdemServicoVO criarVO(Contrato contrato);
}
