package br.mil.aer.sdab.sia.pendencia;

/**
 * Records the accounting of a contract and closes its pending action.
 */
public interface ContabilizacaoContratoManager {

	void salvarContabilizacao(ContabilizacaoContrato contabilizacao);

}
