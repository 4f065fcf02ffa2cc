/*
 * Persistent history entry for a goal, holding a creation timestamp, a comment, a whole-number
 * percentage and the goal it belongs to. This side holds the foreign key to the goal.
 * MetaBean.adicionarAoHistorico sets that key and relies on its cascade to save the entry, and the
 * formatted getter gives only the date part for display.
 */
package br.mil.aer.sdab.sia.pta.ejb;

import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.planotrabalhoanual.HistoricoPercentualExecutadoMeta;
import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * One update of a goal's executed percentage, with its comment.
 */
@Entity
@Table(name = "HistoricoPercentualExecutadoMeta")
public class HistoricoPercentualExecutadoMetaBean implements HistoricoPercentualExecutadoMeta, Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * Nothing stamps this field automatically, so callers set it before saving.
	 */
	private Date dataCriacao;
	private String comentario;
	/**
	 * Held as a whole number; nothing in this class limits its range.
	 */
	private Integer percentual;
	private Meta meta;

	public HistoricoPercentualExecutadoMetaBean() {
	}

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataCriacao() {
		return dataCriacao;
	}

	public void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	@Transient
	public String getDataCriacaoFormatada() {
		// Uses the date-only formatter, so the time of day held in the timestamp does not appear
		// in the text.
		return DateUtils.formatarSohData(dataCriacao);
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	public Integer getPercentual() {
		return percentual;
	}

	public void setPercentual(Integer percentual) {
		this.percentual = percentual;
	}

	/**
	 * This many-to-one holds the foreign key that MetaBean's history list maps through "meta"; an
	 * entry saved without it has no goal.
	 */
	@ManyToOne(targetEntity = MetaBean.class)
	public Meta getMeta() {
		return meta;
	}

	public void setMeta(Meta meta) {
		this.meta = meta;
	}

}
