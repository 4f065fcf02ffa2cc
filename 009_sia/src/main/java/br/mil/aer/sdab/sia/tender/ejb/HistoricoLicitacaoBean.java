/*
 * Stores one history entry for a tender process: the action performed, a free-text description,
 * the user's login and the process it belongs to. There is only a no-argument constructor, so
 * callers fill each field through setters. The timestamp is taken when the object is built.
 * getDataHoraFormatada shows that timestamp with the time and is left out of the mapping.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.tender.AcaoExecutadaLicitacao;
import br.mil.aer.sdab.sia.tender.HistoricoLicitacao;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Uma ação executada numa licitação. A data é a da criação do registro.
 */
@Entity
public class HistoricoLicitacaoBean implements HistoricoLicitacao, Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * Set when the object is built, so an entry created now and saved later keeps its creation
	 * time. JPA overwrites it with the stored value on load.
	 */
	private Date data = new Date();
	private AcaoExecutadaLicitacao acao;
	private String descricao;
	private String loginUsuario;
	private TenderProcessBase licitacao;

	public HistoricoLicitacaoBean() {
	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	/**
	 * The column stores the constant's name, so renaming an AcaoExecutadaLicitacao constant stops
	 * older rows from mapping.
	 */
	@Enumerated(EnumType.STRING)
	public AcaoExecutadaLicitacao getAcao() {
		return acao;
	}

	public void setAcao(AcaoExecutadaLicitacao acao) {
		this.acao = acao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getLoginUsuario() {
		return loginUsuario;
	}

	public void setLoginUsuario(String loginUsuario) {
		this.loginUsuario = loginUsuario;
	}

	/**
	 * Many entries point at one process. targetEntity names TenderProcessBaseBean because the
	 * property is typed by the TenderProcessBase interface.
	 */
	@ManyToOne(targetEntity = TenderProcessBaseBean.class)
	public TenderProcessBase getLicitacao() {
		return licitacao;
	}

	public void setLicitacao(TenderProcessBase licitacao) {
		this.licitacao = licitacao;
	}

	@Transient
	public String getDataHoraFormatada() {
		// Transient because it is derived: DateUtils.formatarDataHora formats data as date and
		// time.
		return DateUtils.formatarDataHora(data);
	}
}
