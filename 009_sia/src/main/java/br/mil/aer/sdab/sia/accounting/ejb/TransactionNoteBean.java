/*
 * Base of every transaction note, stored with joined-table inheritance. It keeps an unsigned
 * amount and a link to its credit container. getValue turns the amount into a signed figure using
 * the type that each subclass reports through getNoteType, and the container's totals sum these
 * signed values.
 */
package br.mil.aer.sdab.sia.accounting.ejb;

import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.accounting.NoteType;
import br.mil.aer.sdab.sia.accounting.TransactionNote;
import br.mil.aer.sdab.sia.common.Money;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

/**
 * {@link TransactionNote} implementation
 * 
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorColumn(name = "note_type", discriminatorType = DiscriminatorType.STRING)
public abstract class TransactionNoteBean implements Serializable,
		TransactionNote {

	private static final long serialVersionUID = 7476313744885982104L;
	private Long id;
	/**
	 * Starts at zero, so a new note has an amount before one is set.
	 */
	private Money absoluteValue = new Money(BigDecimal.ZERO);
	private CreditContainer creditContainer;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Gets the absolute value of the note.<br>
	 * The sign of the amount is given by the {@link NoteType}.
	 * 
	 * @see #getValue()
	 */
	@Embedded
	public Money getAbsoluteValue() {
		return this.absoluteValue;
	}

	public void setAbsoluteValue(Money value) {
		this.absoluteValue = value;
	}

	/**
	 * Gets the signed amount of the note: positive for credit notes and
	 * negative for debit notes.
	 * 
	 * @see #getAbsoluteValue()
	 */
	@Transient
	public BigDecimal getValue() {
		// Example: an absolute amount of 150 gives 150 for a credit and -150 for a debit.
		// getNoteType is called again for the debit test, so the subclass evaluates it twice on
		// that path.
		if (this.getNoteType().equals(NoteType.CREDIT)) {
			return this.getAbsoluteValue().getAmount();
		} else if (this.getNoteType().equals(NoteType.DEBIT)) {
			// Returns the negative value
			return this.getAbsoluteValue().getAmount().negate();
		}
		// Any type other than credit or debit ends in this RuntimeException.
		throw new RuntimeException("note type not defined");
	}

	/**
	 * This many-to-one is the owning side that CreditContainerBean's note list maps by, so it
	 * decides which container a stored note belongs to.
	 */
	@ManyToOne(targetEntity = CreditContainerBean.class, cascade = { CascadeType.MERGE })
	public CreditContainer getCreditContainer() {
		return this.creditContainer;
	}

	public void setCreditContainer(CreditContainer creditContainer) {
		this.creditContainer = creditContainer;
	}

	@Transient
	public abstract NoteType getNoteType();

}
