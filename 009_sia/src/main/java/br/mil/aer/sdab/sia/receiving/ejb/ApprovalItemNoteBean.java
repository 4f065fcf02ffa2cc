/*
 * Stores one note on an approval item: free text, the author's login, a status stored by name and
 * a timestamp. The date field is filled when the object is built. When JPA loads a row, setDate
 * then overwrites it with the stored value. setStatusAndNote changes the status and the text in
 * one call. getDataFormatada is a derived, unmapped view of the date.
 */
package br.mil.aer.sdab.sia.receiving.ejb;

import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.receiving.ApprovalItemNote;
import br.mil.aer.sdab.sia.receiving.ApprovalItemStatus;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * {@link ApprovalItemNote} implementation: one verdict (parecer) on an approval item. The date is
 * the moment the note is built; {@link ApprovalItemBean} owns the join column approvalitem_id.
 */
@Entity
public class ApprovalItemNoteBean implements ApprovalItemNote, Serializable {

	private static final long serialVersionUID = -7728810736125463105L;

	private Long id;
	private String note;
	private String login;
	private ApprovalItemStatus status;
	/**
	 * A note built in memory is stamped with the current time without any caller action. Loaded
	 * notes get the stored time through setDate.
	 */
	private Date date = new Date();

	@Id @GeneratedValue(strategy=GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * The column stores the constant's name, so renaming an ApprovalItemStatus constant stops
	 * older rows from mapping.
	 */
	@Enumerated(EnumType.STRING)
	public ApprovalItemStatus getStatus() {
		return status;
	}

	public void setStatus(ApprovalItemStatus status) {
		this.status = status;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	@Transient
	public String getDataFormatada() {
		// @Transient keeps this getter out of the mapping, since it follows getter naming but has
		// no column. The text comes from DateUtils.formatarSohData applied to the current date
		// value.
		return DateUtils.formatarSohData(date);
	}

	public void setStatusAndNote(ApprovalItemStatus status, String note) {
		// Only status and note change here. login and date keep their values, so the original
		// author and time stay on the note.
		this.status = status;
		this.note = note;
	}
}
