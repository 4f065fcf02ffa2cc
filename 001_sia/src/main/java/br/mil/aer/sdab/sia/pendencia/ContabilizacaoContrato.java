package br.mil.aer.sdab.sia.pendencia;

import br.mil.aer.sdab.sia.contrato.Contrato;

import java.io.Serializable;
import java.util.Date;

/**
 * Accounting of a contract: date and number of the release note.
 */
public interface ContabilizacaoContrato extends Serializable {

	Contrato getContrato();

	Date getDataContabilizacao();

	void setDataContabilizacao(Date dataContabilizacao);

	String getNumeroNotaLiberacao();

	void setNumeroNotaLiberacao(String numeroNotaLiberacao);

}
