/*
 * Contract for one record of a Meta's executed percentage, with its creation date, a comment and
 * the Meta it belongs to.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual;

import java.util.Date;

public interface HistoricoPercentualExecutadoMeta {

	public Date getDataCriacao();

	public String getDataCriacaoFormatada();

	String getComentario();

	Integer getPercentual();

	Meta getMeta();

	public void setDataCriacao(Date dataCriacao);

	void setComentario(String comentario);

	void setPercentual(Integer percentual);

	void setMeta(Meta meta);

}
