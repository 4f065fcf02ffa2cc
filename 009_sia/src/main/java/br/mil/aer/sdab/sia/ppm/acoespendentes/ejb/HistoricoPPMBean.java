/*
 * Persistent log entry of one action on a partial material request (PPM). It is linked to the
 * request through the ppm_id column and stores the action as a StatusPPM constant name. compareTo
 * orders entries by timestamp, with entries that have no timestamp placed first.
 */
package br.mil.aer.sdab.sia.ppm.acoespendentes.ejb;

import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;
import br.mil.aer.sdab.sia.ppm.enums.StatusPPM;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Registro de uma ação executada sobre uma PPM: quem, quando, qual ação e a observação
 * informada. A ordem natural é a da data/hora.
 */
@Entity
@Table(name = "HistoricoPPM")
public class HistoricoPPMBean implements Serializable, Comparable<HistoricoPPMBean> {

	private static final long serialVersionUID = -1873310948724580386L;

	private Long id;
	private String observacao;
	private Date dataHora;
	private String nomeUsuario;
	private PedidoParcialMaterialBean ppm;
	private StatusPPM acaoExecutada;

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	/**
	 * The column is declared with 4000 characters, so notes must fit within that length.
	 */
	@Column(length = 4000)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(final String observacao) {
		this.observacao = observacao;
	}

	/**
	 * TIMESTAMP keeps both date and time, which the ordering in compareTo relies on.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHora() {
		return dataHora;
	}

	public void setDataHora(final Date dataHora) {
		this.dataHora = dataHora;
	}

	public String getNomeUsuario() {
		return nomeUsuario;
	}

	public void setNomeUsuario(final String nomeUsuario) {
		this.nomeUsuario = nomeUsuario;
	}

	@ManyToOne(targetEntity = PedidoParcialMaterialBean.class)
	@JoinColumn(name = "ppm_id")
	public PedidoParcialMaterialBean getPpm() {
		return ppm;
	}

	public void setPpm(final PedidoParcialMaterialBean ppm) {
		this.ppm = ppm;
	}

	/**
	 * Stored by constant name, so reordering StatusPPM keeps old rows readable, but renaming a
	 * constant does not.
	 */
	@Enumerated(EnumType.STRING)
	public StatusPPM getAcaoExecutada() {
		return acaoExecutada;
	}

	public void setAcaoExecutada(final StatusPPM acaoExecutada) {
		this.acaoExecutada = acaoExecutada;
	}

	@Override
	public int compareTo(final HistoricoPPMBean outro) {
		// A missing timestamp sorts before any present one, and two missing timestamps compare
		// equal. For example, entries at null, 10:00 and 09:00 sort as null, 09:00, 10:00.
		if (dataHora == null || outro.dataHora == null) {
			return dataHora == null ? (outro.dataHora == null ? 0 : -1) : 1;
		}
		return dataHora.compareTo(outro.dataHora);
	}
}
