/*
 * Base mapping for contract history events: a generated id, the contract, the user's login and a
 * timestamp. It is stored in HistoricoContrato, with each subclass joined on the id. Subclasses
 * state which TipoEventoContrato they record and build the ItemHistoricoContrato that presents
 * them. The fields are protected, so subclasses may fill them directly without going through the
 * setters.
 */
package br.mil.aer.sdab.sia.contrato.historico.ejb;

import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.ejb.ContratoBean;
import br.mil.aer.sdab.sia.contrato.historico.HistoricoContrato;
import br.mil.aer.sdab.sia.contrato.historico.ItemHistoricoContrato;
import br.mil.aer.sdab.sia.contrato.historico.TipoEventoContrato;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Base entity of the contract history events. Each kind of event keeps its own joined table.
 * The contrato_id column is written by ContratoBean's historicos collection; here it is only read.
 */
@Entity
@Table(name = "HistoricoContrato")
@Inheritance(strategy = InheritanceType.JOINED)
public abstract class HistoricoContratoBean implements HistoricoContrato {

	private static final long serialVersionUID = 1L;

	private Long id;

	protected Contrato contrato;

	protected String loginUsuario;

	protected Date data;

	/**
	 * Construtor de protecao para uso exclusivo do Hibernate.
	 */
	protected HistoricoContratoBean() {
	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * setContrato alone never reaches the database. Because insertable and updatable are false, a
	 * change made only here is lost on reload unless the event also sits in the contract's
	 * historicos collection.
	 */
	@ManyToOne(targetEntity = ContratoBean.class)
	@JoinColumn(name = "contrato_id", insertable = false, updatable = false)
	public Contrato getContrato() {
		return contrato;
	}

	public void setContrato(Contrato contrato) {
		this.contrato = contrato;
	}

	public String getLoginUsuario() {
		return loginUsuario;
	}

	public void setLoginUsuario(String loginUsuario) {
		this.loginUsuario = loginUsuario;
	}

	/**
	 * TIMESTAMP keeps the time of day as well as the date, so several events on the same day stay
	 * distinguishable.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	@Transient
	public abstract TipoEventoContrato getTipoEventoContrato();

	/**
	 * Abstract together with getTipoEventoContrato, so every concrete event type must supply both
	 * its type and the item built from it.
	 */
	public abstract ItemHistoricoContrato criarItemHistorico();

}
