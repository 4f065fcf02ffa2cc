/*
 * Persists, as a JPA entity, a consolidated historical price for one procurement object together
 * with its yearly averages. The yearly entries sit in a one-to-many list that cascades every
 * operation, so an entry added through addPrecoHistoricoAnual is stored when this object is saved.
 * isPrecoHistoricoMuitoAntigo compares the last year of use with the current year to flag stale
 * history.
 */
package br.mil.aer.sdab.sia.precoreferencia.historico;

import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoLicitacaoBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "PrecoHistoricoConsolidado")
public class PrecoHistoricoConsolidadoBean implements Serializable, PrecoHistoricoConsolidado {

	private static final long serialVersionUID = -2243883245689687480L;

	private Long id;
	
	private ObjetoLicitacao objetoLicitacao;
	
	private BigDecimal precoHistoricoPonderadoAtualizado;
	
	private Integer ultimoAnoEmQueFoiUtilizado;
	
	/**
	 * Starts empty so addPrecoHistoricoAnual works on a newly built instance; on load the provider
	 * may replace it through setPrecosAnuais.
	 */
	private List<PrecoHistoricoAnual> precosAnuais = new ArrayList<PrecoHistoricoAnual>();
	
	/**
	 * Largest gap, in years, between the current year and the last year of use that still counts
	 * as recent.
	 */
	private static final int ANOS_PARA_CONSIDERAR_COMO_MUITO_ANTIGO = 2;
	
	public PrecoHistoricoConsolidadoBean(ObjetoLicitacao objetoLicitacao,
			BigDecimal precoHistoricoPonderadoAtualizado,
			Integer ultimoAnoEmQueFoiUtilizado) {
		this.objetoLicitacao = objetoLicitacao;
		this.precoHistoricoPonderadoAtualizado = precoHistoricoPonderadoAtualizado;
		this.ultimoAnoEmQueFoiUtilizado = ultimoAnoEmQueFoiUtilizado;
	}
	
	protected PrecoHistoricoConsolidadoBean() {}
	
	@Transient
	@Override
	public boolean isPrecoHistoricoMuitoAntigo() {
		// With current year Y, a last use in Y-2 gives a gap of 2, which is not above the limit,
		// so the result is false; Y-3 gives 3 and the result is true. A null last year throws
		// NullPointerException on intValue.
		int anoAtual = DateUtils.getAnoAtual();
		if ((anoAtual - ultimoAnoEmQueFoiUtilizado.intValue()) > ANOS_PARA_CONSIDERAR_COMO_MUITO_ANTIGO) { 
			return true;
		}
		return false;
	}
	
	@Override
	public void addPrecoHistoricoAnual(PrecoHistoricoAnual precoHistoricoAnual) {
		precosAnuais.add(precoHistoricoAnual);
	}

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	@Override
	public Long getId() {
		return id;
	}

	protected void setId(Long id) {
		this.id = id;
	}

	@OneToOne(targetEntity = ObjetoLicitacaoBean.class, optional = false)
	public ObjetoLicitacao getObjetoLicitacao() {
		return objetoLicitacao;
	}

	public void setObjetoLicitacao(ObjetoLicitacao objetoLicitacao) {
		this.objetoLicitacao = objetoLicitacao;
	}

	@Column
	@Override
	public BigDecimal getPrecoHistoricoPonderadoAtualizado() {
		return precoHistoricoPonderadoAtualizado;
	}

	@Override
	public void setPrecoHistoricoPonderadoAtualizado(
			BigDecimal precoHistoricoPonderadoAtualizado) {
		this.precoHistoricoPonderadoAtualizado = precoHistoricoPonderadoAtualizado;
	}

	@Column
	@Override
	public Integer getUltimoAnoEmQueFoiUtilizado() {
		return ultimoAnoEmQueFoiUtilizado;
	}

	@Override
	public void setUltimoAnoEmQueFoiUtilizado(Integer ultimoAnoEmQueFoiUtilizado) {
		this.ultimoAnoEmQueFoiUtilizado = ultimoAnoEmQueFoiUtilizado;
	}

	/**
	 * The foreign key column lives in the yearly table and is driven from this side through the
	 * join column; loaded lists come sorted newest year first.
	 */
	@OrderBy("ano desc")
	@JoinColumn(name = "precoHistorico_id")
	@OneToMany(targetEntity = PrecoHistoricoAnualBean.class, cascade = { CascadeType.ALL })
	@Override
	public List<PrecoHistoricoAnual> getPrecosAnuais() {
		return precosAnuais;
	}

	public void setPrecosAnuais(List<PrecoHistoricoAnual> precosAnuais) {
		this.precosAnuais = precosAnuais;
	}
	
}
