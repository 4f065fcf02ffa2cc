/*
 * Declares a cancellation request that pairs one Contrato with the text reason for cancelling it.
 */
package br.mil.aer.sdab.sia.contrato;

public interface CancelamantoContrato {

	public void setContrato(Contrato contrato);

	public Contrato getContrato();

	public void setMotivoCancelamento(String motivoCancelamento);

	public String getMotivoCancelamento();
}
