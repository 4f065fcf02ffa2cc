/*
 * Declares a dated, typed monitoring entry with a description and a fiscal name. Entries are
 * Comparable, so lists of them can be sorted, but the order compareTo uses is left to each
 * implementation.
 */
package br.mil.aer.sdab.sia.contrato;

import java.util.Date;

public interface AcompanhamentoFiscal extends Comparable<AcompanhamentoFiscal> {

	public abstract Long getId();

	public abstract String getDescricao();

	public abstract void setDescricao(String descricaoAcompanhamento);

	public abstract TipoAcompanhamentoFiscal getTipoAcompanhamentoFiscal();

	public abstract void setTipoAcompanhamentoFiscal(
			TipoAcompanhamentoFiscal tipoAcompanhamentoFiscal);

	public abstract String getNomeFiscal();

	public abstract void setNomeFiscal(String nomeFiscal);

	public abstract void setDataAcompanhamento(Date dataAcompanhamento);

	public abstract Date getDataAcompanhamento();

	/**
	 * A String copy of getDataAcompanhamento; the date pattern is set by the implementation, not
	 * by this type.
	 */
	public abstract String getDataAcompanhamentoFormatada();

}
