/*
 * Persists, as a JPA entity, the market price figures of one procurement object: a company count,
 * the original average and the updated average. Each average is also offered as thousand-separated
 * text.
 */
package br.mil.aer.sdab.sia.precoreferencia.precomercado;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoLicitacaoBean;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "PrecoMercado")
public class PrecoMercadoBean implements PrecoMercado, Serializable {

	private static final long serialVersionUID = 7420266767538850414L;

	private Long id;
	
	private ObjetoLicitacao objetoLicitacao;
	
	/**
	 * The count and both averages default to zero, so a freshly built instance returns no null
	 * from these getters until a setter stores one.
	 */
	private Integer numeroEmpresas = 0;
	
	private BigDecimal mediaOriginal = BigDecimal.ZERO;

	private BigDecimal mediaAtualizada = BigDecimal.ZERO;

	/**
	 * Used by the JPA provider; application code builds instances through the public constructor,
	 * which only links the procurement object.
	 */
	protected PrecoMercadoBean() {

	}

	public PrecoMercadoBean(ObjetoLicitacao objetoLicitacao) {
		this.objetoLicitacao = objetoLicitacao;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	@Override
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column
	@Override
	public BigDecimal getMediaOriginal() {
		return mediaOriginal;
	}

	@Override
	public void setMediaOriginal(BigDecimal valor) {
		this.mediaOriginal = valor;
	}

	/**
	 * Transient: computed from mediaOriginal on each call and never stored.
	 */
	@Transient
	@Override
	public String getMediaOriginalFormatada() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(this
				.getMediaOriginal());
	}

	@Column
	@Override
	public BigDecimal getMediaAtualizada() {
		return mediaAtualizada;
	}

	@Override
	public void setMediaAtualizada(BigDecimal valorAtualizado) {
		this.mediaAtualizada = valorAtualizado;
	}

	@Column
	@Override
	public Integer getNumeroEmpresas() {
		return numeroEmpresas;
	}

	@Override
	public void setNumeroEmpresas(Integer numeroEmpresas) {
		this.numeroEmpresas = numeroEmpresas;
	}

	/**
	 * optional=false makes the provider require an associated procurement object when persisting
	 * this entity.
	 */
	@OneToOne(targetEntity = ObjetoLicitacaoBean.class, optional = false)
	@Override
	public ObjetoLicitacao getObjetoLicitacao() {
		return objetoLicitacao;
	}

	public void setObjetoLicitacao(ObjetoLicitacao objetoLicitacao) {
		this.objetoLicitacao = objetoLicitacao;
	}
	
	@Transient
	@Override
	public String getMediaAtualizadaFormatada() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(this.getMediaAtualizada());
	}
	
}
