/*
 * Declares a two-step cancellation: criaInstanciaCancelamento builds the request, and
 * cancelarContrato then takes it.
 */
package br.mil.aer.sdab.sia.contrato;

public interface CancelamentoContratoManager {

	public CancelamantoContrato criaInstanciaCancelamento(Contrato contrato);

	public void cancelarContrato(CancelamantoContrato cancelamantoContrato);

}
