/*
 * Maps one status snapshot of a tender process: the process, the user, the time and the
 * StatusLicitacao the process held then. The two-argument constructor copies the status once, so
 * later changes on the process leave the row unchanged. JPA needs the no-argument constructor for
 * loading.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.tender.StatusLicitacao;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.tender.TenderProcessHistory;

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

/**
 * A snapshot of a process status, recorded with the user and the time by
 * TenderProcessHistoryHandler.
 */
@Entity
public class TenderProcessHistoryBean implements TenderProcessHistory, Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private TenderProcessBase process;
	private String username;
	private Date date;
	private StatusLicitacao status;

	public TenderProcessHistoryBean() {
	}

	/**
	 * Copies the status of the process now and dates the row with the server clock.
	 */
	public TenderProcessHistoryBean(TenderProcessBaseBean process, String username) {
		// The constructor takes the concrete TenderProcessBaseBean even though the field is typed
		// by the interface, so callers that hold only a TenderProcessBase must cast.
		this.process = process;
		// The status is read once, here. A null process throws NullPointerException on this line.
		this.status = process.getStatus();
		this.date = new Date();
		this.username = username;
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
	 * Many snapshots point at one process. targetEntity gives the concrete class behind the
	 * interface.
	 */
	@ManyToOne(targetEntity = TenderProcessBaseBean.class)
	public TenderProcessBase getProcess() {
		return process;
	}

	public void setProcess(TenderProcessBase process) {
		this.process = process;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * TIMESTAMP keeps the time of day, so several status changes on one day can still be ordered.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * The column stores the constant's name, so renaming a StatusLicitacao constant stops older
	 * rows from mapping.
	 */
	@Enumerated(EnumType.STRING)
	public StatusLicitacao getStatus() {
		return status;
	}

	public void setStatus(StatusLicitacao status) {
		this.status = status;
	}
}
