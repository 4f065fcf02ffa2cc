/*
 * Keeps one history row for a saved purchase request, mapped by JPA to table
 * purchase_request_history through its annotated getters. The two-argument constructor fixes the
 * request's status at that moment, so later status changes on the request leave this row
 * unchanged. JPA needs the no-argument constructor to build rows when it loads them.
 */
package br.mil.aer.sdab.sia.purchaserequisition.ejb;

import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestHistory;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;

import java.io.Serializable;
import java.util.Date;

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
 * Registro do estado de um PAM após cada gravação, com o usuário e a data.
 */
@Entity
@Table(name = "purchase_request_history")
public class PurchaseRequestHistoryBean implements Serializable, PurchaseRequestHistory {

	private static final long serialVersionUID = 2817066379405523714L;
	private Long id;
	private PurchaseRequest purchaseRequest;
	private String username;
	private Date date;
	private PurchaseRequestStatus status;

	/**
	 * O estado é copiado na construção; a data é a do servidor de aplicação.
	 */
	public PurchaseRequestHistoryBean(PurchaseRequest purchaseRequest, String username) {
		this.purchaseRequest = purchaseRequest;
		// The status is read only here, so the row keeps this value after the request moves on. A
		// null purchaseRequest throws NullPointerException on this line.
		this.status = purchaseRequest.getStatus();
		this.date = new Date();
		this.username = username;
	}

	public PurchaseRequestHistoryBean() {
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
	 * targetEntity names the concrete class because the property is typed by the PurchaseRequest
	 * interface. Many history rows can point at one request through column purchase_request_id.
	 */
	@ManyToOne(targetEntity = PurchaseRequestBean.class)
	@JoinColumn(name = "purchase_request_id")
	public PurchaseRequest getPurchaseRequest() {
		return purchaseRequest;
	}

	public void setPurchaseRequest(PurchaseRequest purchaseRequest) {
		this.purchaseRequest = purchaseRequest;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * TIMESTAMP keeps the time of day as well as the date, so several saves on one day remain
	 * distinct and can be ordered.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * The column stores the constant's name, not its position. PurchaseRequestStatus constants can
	 * be reordered freely, but renaming one stops existing rows from mapping.
	 */
	@Enumerated(EnumType.STRING)
	public PurchaseRequestStatus getStatus() {
		return status;
	}

	public void setStatus(PurchaseRequestStatus status) {
		this.status = status;
	}
}
