package br.mil.aer.sdab.sia.pendencia;

import br.mil.aer.sdab.sia.contrato.Contrato;

import java.io.Serializable;
import java.util.Date;

/**
 * Publication of a contract in the Diário Oficial: date and issue number.
 */
public interface PublicacaoDiarioOficial extends Serializable {

	Contrato getContrato();

	Date getDataPublicacao();

	void setDataPublicacao(Date dataPublicacao);

	String getNumeroDiario();

	void setNumeroDiario(String numeroDiario);

}
