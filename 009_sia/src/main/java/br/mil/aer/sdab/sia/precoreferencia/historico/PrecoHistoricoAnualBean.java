/*
 * Persists one year's average price as a JPA entity with a sequence-generated id. It keeps the
 * average as first recorded next to an updated one and exposes both as thousand-separated text;
 * instances order by year through compareTo.
 */
package br.mil.aer.sdab.sia.precoreferencia.historico;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "PrecoHistoricoAnual")
public class PrecoHistoricoAnualBean implements Serializable, PrecoHistoricoAnual {

	private static final long serialVersionUID = 4249834019594867458L;

	private Long id;
	
	private Integer ano;
	
	private BigDecimal mediaOriginal;
	
	private BigDecimal mediaAtualizada;

	/**
	 * Both averages start from the same value; only a later call to setMediaAtualizada makes them
	 * differ.
	 */
	public PrecoHistoricoAnualBean(Integer ano, BigDecimal media) {
		this.ano = ano;
		this.mediaOriginal = media;
		this.mediaAtualizada = media;
	}
	
	/**
	 * No-argument constructor for the JPA provider, which fills the fields through the setters
	 * because the mapping annotations sit on the getters.
	 */
	protected PrecoHistoricoAnualBean() {}
	
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	public Long getId() {
		return id;
	}

	protected void setId(Long id) {
		this.id = id;
	}

	@Column
	@Override
	public Integer getAno() {
		return ano;
	}

	public void setAno(Integer ano) {
		this.ano = ano;
	}

	@Column
	@Override
	public BigDecimal getMediaOriginal() {
		return mediaOriginal;
	}

	public void setMediaOriginal(BigDecimal media) {
		this.mediaOriginal = media;
	}

	@Column
	@Override
	public BigDecimal getMediaAtualizada() {
		return mediaAtualizada;
	}

	public void setMediaAtualizada(BigDecimal mediaAtualizada) {
		this.mediaAtualizada = mediaAtualizada;
	}
	
	@Transient
	@Override
	public String getMediaAtualizadaFormatada() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(this.getMediaAtualizada());
	}

	@Transient
	@Override
	public String getMediaOriginalFormatada() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(this.getMediaOriginal());
	}
	
	/**
	 * Orders by year ascending; a null year on either side makes the Integer comparison throw
	 * NullPointerException.
	 */
	@Override
	public int compareTo(PrecoHistoricoAnual o) {
		return this.getAno().compareTo(o.getAno());
	}
	
}
