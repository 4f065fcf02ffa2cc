/*
 * Holds the state that every credit container shares and derives its money figures from the
 * attached transaction notes. All subclasses share one table, split by the container_type column.
 * The note list is the inverse side of each note's creditContainer link. Every year-filtered total
 * goes through getNotesUpTo, which buckets notes by the calendar year of their emission date, and
 * each signed amount comes from the note's getValue. The related cost lives only in memory, grows
 * through addRelatedCost and is subtracted in the balance.
 */
package br.mil.aer.sdab.sia.accounting.ejb;

import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.accounting.ExpenditurePurpose;
import br.mil.aer.sdab.sia.accounting.NoteType;
import br.mil.aer.sdab.sia.accounting.TransactionNote;
import br.mil.aer.sdab.sia.accounting.TransactionNoteItem;
import br.mil.aer.sdab.sia.accounting.UndefinedExpenditurePurporse;
import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * {@link CreditContainer} implementation
 * 
 */
@Entity
@Table(name="credit_container")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "container_type", discriminatorType = DiscriminatorType.STRING)
public abstract class CreditContainerBean implements Serializable,
		CreditContainer {

	private static final long serialVersionUID = -6382665387530571726L;
	private Long id;

	private ExpenditurePurpose expenditurePurpose;
	private BigDecimal relatedCost = BigDecimal.ZERO;

	private List<TransactionNote> notes = new ArrayList<TransactionNote>();

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}
	
	/**
	 * JPA reads and writes the purpose column through this private pair because the public getter
	 * is transient and substitutes a placeholder for null. What gets stored is the raw field,
	 * possibly null.
	 */
	@OneToOne(targetEntity = ExpenditurePurposeBean.class)
	@JoinColumn(name="EXPENDITUREPURPOSE_ID")
	private ExpenditurePurpose getPersistentExpenditurePurporse() {
		return expenditurePurpose;
	} 
	
	private void setPersistentExpenditurePurporse(ExpenditurePurpose expenditurePurpose) {
		this.setExpenditurePurpose(expenditurePurpose);
	}

	/**
	 * Gets the expenditure purpose, or an undefined one when none is set.
	 */
	@Transient
	public ExpenditurePurpose getExpenditurePurpose() {
		// Each call with no purpose set returns a new placeholder object, so callers never see
		// null, but they get a distinct instance every time.
		if (this.expenditurePurpose == null) {
			return new UndefinedExpenditurePurporse();
		}
		return this.expenditurePurpose;
	}

	public void setExpenditurePurpose(
			final ExpenditurePurpose expenditurePurpose) {
		this.expenditurePurpose = expenditurePurpose;
	}

	@Transient
	public BigDecimal getRelatedCost() {
		return this.relatedCost;
	}

	/**
	 * Zero is accepted and leaves the total unchanged; only negative amounts are rejected, and a
	 * null amount fails in compareTo. Example: a cost of 100 plus 50 gives 150.
	 */
	public void addRelatedCost(final BigDecimal valor) {
		if (valor.compareTo(BigDecimal.ZERO) < 0) {
			throw new IllegalArgumentException(
					"The value must be greater than Zero");
		}
		this.relatedCost = this.relatedCost.add(valor);
	}

	/**
	 * Gets the list of credit/debit notes related to this credit container.
	 * 
	 * @return (optional) {@link List}
	 */
	@OneToMany(targetEntity=TransactionNoteBean.class, cascade = CascadeType.MERGE, mappedBy="creditContainer")
	public List<TransactionNote> getNotes() {
		return this.notes;
	}
	
	// Notes emitted in the given year or earlier
	@Transient
	private List<TransactionNote> getNotesUpTo(int referenceYear){
		List<TransactionNote> notesByYear = new ArrayList<TransactionNote>();
		for (TransactionNote transactionNote : notes) {
			// A fresh calendar in the default time zone turns each note's emission date into a
			// year, so the date must not be null. A note whose year is after the reference year is
			// skipped.
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(transactionNote.getEmissionDate());
			int year = calendar.get(Calendar.YEAR);
			if(year <= referenceYear){
				notesByYear.add(transactionNote);
			}
		}
		return notesByYear;
	}

	/**
	 * Sets the list of credit/debit notes related to this credit container.
	 */
	public void setNotes(final List<TransactionNote> notes) {
		this.notes = notes;
	}

	public boolean addNote(final TransactionNote note) {
		return this.notes.add(note);
	}
	
	@Transient
	public BigDecimal getCompromisedCredit() {
		return ConfigUtil.scale(this.relatedCost);
	}

	@Transient
	public BigDecimal getAvailableCreditUpTo(int referenceYear) {
		BigDecimal availableCredit = BigDecimal.ZERO;
		// Sums the signed note values, so debits reduce the figure. Example: credits of 1000 and
		// 300 plus a debit of 200 up to the year give 1100.
		for (TransactionNote movimentacao : this.getNotesUpTo(referenceYear)) {
			availableCredit = availableCredit.add(movimentacao.getValue());
		}
		return ConfigUtil.scale(availableCredit);
	}

	@Transient
	public BigDecimal getBalanceUpTo(int referenceYear) {
		BigDecimal balance = BigDecimal.ZERO;
		for (TransactionNote movimentacao : this.getNotesUpTo(referenceYear)) {
			balance = balance.add(movimentacao.getValue());
		}
		// Same sum as getAvailableCreditUpTo, minus the related cost. With notes summing to 1100
		// and a related cost of 300, the balance is 800.
		balance = balance.subtract(this.relatedCost);
		return ConfigUtil.scale(balance);
	}

	@Transient
	public String getDescription() {
		// Reads the field directly rather than getExpenditurePurpose, so it throws
		// NullPointerException when no purpose is set; CreditAccountBean and DepositBoxBean
		// replace it.
		return this.expenditurePurpose.getDescription();
	}
	
	@Transient
	public BigDecimal getReceivedCredit(int referenceYear) {
		BigDecimal receivedCredit = BigDecimal.ZERO;
		for (TransactionNote movimentacao : this.getNotesUpTo(referenceYear)) {
			// getNoteType runs on every note in range before the instanceof test, so a note whose
			// type cannot be resolved raises an exception here even if it would not count. Only
			// credit notes that are also note items are added.
			if (movimentacao.getNoteType().equals(NoteType.CREDIT)) {
				if (movimentacao instanceof TransactionNoteItem) {
					receivedCredit = receivedCredit.add(movimentacao.getValue());
				}
			}
		}
		return ConfigUtil.scale(receivedCredit);
	}
	
	@Transient
	public String getCreditoDisponivelFormatado() {
		return StringMoneyConverter.bigDecimalToPtBRFormat(getCreditoDisponivel());
	}
	
	@Transient
	public BigDecimal getCreditoDisponivel() {
		// Takes the current year from the default calendar, so notes emitted in later years are
		// left out.
		return getAvailableCreditUpTo(Calendar.getInstance().get(Calendar.YEAR));
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((this.expenditurePurpose == null) ? 0
						: this.expenditurePurpose.hashCode());
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same runtime class, so a credit account never equals a deposit box
		// even when both carry the same id.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final CreditContainerBean other = (CreditContainerBean) obj;
		if (this.expenditurePurpose == null) {
			if (other.expenditurePurpose != null) {
				return false;
			}
		} else if (!this.expenditurePurpose.equals(other.expenditurePurpose)) {
			return false;
		}
		if (this.id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!this.id.equals(other.id)) {
			return false;
		}
		return true;
	}
}
