/*
 * History entry that adds a setter, so its event type can be assigned after it is created.
 */
package br.mil.aer.sdab.sia.contrato.historico;

/**
 * Historico Geral
 * 
 */
public interface HistoricoContratoGeral extends HistoricoContrato {

	TipoEventoContrato getTipoEventoContrato();

	void setTipoEventoContrato(TipoEventoContrato tipoEventoContrato);

}
