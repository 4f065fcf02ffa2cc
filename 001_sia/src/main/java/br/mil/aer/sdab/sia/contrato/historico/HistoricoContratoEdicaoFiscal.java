package br.mil.aer.sdab.sia.contrato.historico;

/**
 * Historico de Edicao do fiscal do contrato
 * 
 */
public interface HistoricoContratoEdicaoFiscal extends HistoricoContratoGeral {

	/**
	 * Fiscal name before the edit; the current name is kept alongside it.
	 */
	String getNomeFiscalAnterior();

	void setNomeFiscalAnterior(String nomeFiscalAnterior);

	String getNomeFiscalAtual();

	void setNomeFiscalAtual(String nomeFiscalAtual);

}
