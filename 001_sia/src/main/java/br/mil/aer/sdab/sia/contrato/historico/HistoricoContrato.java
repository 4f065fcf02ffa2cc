/*
 * Read-only view of one recorded contract event, giving its contract, user login, timestamp and
 * event type, plus a factory for the row displayed in the history screen.
 */
package br.mil.aer.sdab.sia.contrato.historico;

import br.mil.aer.sdab.sia.contrato.Contrato;

import java.io.Serializable;
import java.util.Date;

/**
 * Historico de um Contrato
 * 
 */
public interface HistoricoContrato extends Serializable {

	Long getId();

	Contrato getContrato();

	String getLoginUsuario();

	Date getData();

	TipoEventoContrato getTipoEventoContrato();
	
	ItemHistoricoContrato criarItemHistorico();

}
