/*
 * Persists one parcel of a global note order: a generated id, a separate ident number, a due date,
 * and a Money value embedded in the parcel's own row. Deprecation warnings are suppressed for the
 * whole class.
 */
package br.mil.aer.sdab.sia.noteorder.ejb;

import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.noteorder.GlobalNoteOrderParcel;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * {@link GlobalNoteOrderParcel} implementation: one parcel of a global note order.
 */
@Entity
@SuppressWarnings("deprecation")
public class GlobalNoteOrderParcelBean implements GlobalNoteOrderParcel, Serializable {

	private static final long serialVersionUID = 6150839716428103347L;

	private Long id;

	/**
	 * An ordinary column kept apart from the generated id; nothing in this class assigns it.
	 */
	private Long ident;

	private Date dueDate;

	private Money value;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getIdent() {
		return ident;
	}

	public void setIdent(Long ident) {
		this.ident = ident;
	}

	/**
	 * DATE keeps only the day of the due date.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	/**
	 * Money's fields become columns of this parcel's table, not a separate row, so a parcel and
	 * its value are saved and loaded together.
	 */
	@Embedded
	public Money getValue() {
		return value;
	}

	public void setValue(Money value) {
		this.value = value;
	}
}
