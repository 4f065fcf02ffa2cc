/*
 * One history entry of a TenderProcessBase, exposed read-only except for the user login.
 */
package br.mil.aer.sdab.sia.tender;

import java.util.Date;

public interface HistoricoLicitacao {

	Date getData();

	AcaoExecutadaLicitacao getAcao();

	String getDescricao();

	String getLoginUsuario();

	TenderProcessBase getLicitacao();

	String getDataHoraFormatada();

	void setLoginUsuario(String loginUsuario);

}
