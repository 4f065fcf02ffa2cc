/*
 * Records one status snapshot of a note order: which order, which user, when, and the status the
 * order had at that moment. The two-argument constructor captures all of this at once. The
 * no-argument constructor and the setters let the persistence provider rebuild saved rows.
 */
package br.mil.aer.sdab.sia.noteorder.ejb;

import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderHistory;
import br.mil.aer.sdab.sia.noteorder.NoteOrderStatus;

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
 * {@link NoteOrderHistory} implementation, written by {@link NoteOrderHistoryHandler}.
 */
@Entity
public class NoteOrderHistoryBean implements NoteOrderHistory, Serializable {

	private static final long serialVersionUID = -3055721263408826071L;

	private Long id;

	private NoteOrder noteOrder;

	private String username;

	private Date date;

	private NoteOrderStatus status;

	public NoteOrderHistoryBean() {
	}

	/**
	 * Stamps the order's current status, the user's login and the current time.
	 */
	public NoteOrderHistoryBean(NoteOrderBean noteOrder, String username) {
		this.noteOrder = noteOrder;
		this.username = username;
		// Copies the status now, so later changes to the order do not alter this entry. The order
		// must not be null, or this line throws NullPointerException.
		this.status = noteOrder.getStatus();
		// The clock at construction time, not at commit time, becomes the entry's date.
		this.date = new Date();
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
	 * Many entries can point at one order; this side holds the foreign key, so each entry records
	 * its own order.
	 */
	@ManyToOne(targetEntity = NoteOrderBean.class)
	public NoteOrder getNoteOrder() {
		return noteOrder;
	}

	public void setNoteOrder(NoteOrder noteOrder) {
		this.noteOrder = noteOrder;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Stored as the constant's name, so reordering NoteOrderStatus constants leaves saved history
	 * readable.
	 */
	@Enumerated(EnumType.STRING)
	public NoteOrderStatus getStatus() {
		return status;
	}

	public void setStatus(NoteOrderStatus status) {
		this.status = status;
	}
}
