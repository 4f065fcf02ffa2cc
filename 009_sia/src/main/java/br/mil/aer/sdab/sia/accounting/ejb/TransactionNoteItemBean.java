/*
 * Adds an event and an expenditure nature item to transaction notes and decides the note's type
 * from the event code. The codes to match are read from configuration on every call, so a note's
 * type follows any change in that configuration.
 */
package br.mil.aer.sdab.sia.accounting.ejb;

import br.mil.aer.sdab.sia.accounting.Event;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.accounting.NoteType;
import br.mil.aer.sdab.sia.accounting.TransactionNoteItem;
import br.mil.aer.sdab.sia.common.ConfigUtil;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

/**
 * {@link TransactionNoteItem} implementation
 * 
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public abstract class TransactionNoteItemBean extends TransactionNoteBean implements
		TransactionNoteItem {

	private static final long serialVersionUID = -1345052228117472735L;
	private Event event;
	private ExpenditureNatureItem expenditureNatureItem;
	
	/**
	 * Refresh is the only cascade, so saving the note does not save a new event.
	 */
	@OneToOne(targetEntity = EventBean.class, cascade = CascadeType.REFRESH)
	public Event getEvent() {
		return this.event;
	}

	public void setEvent(Event evento) {
		this.event = evento;
	}

	/**
	 * The note type follows the event code: the configured annulment event
	 * gives a debit, the configured credit event gives a credit.
	 */
	@Override
	@Transient
	public NoteType getNoteType() {
		// The annulment check runs first, so if both properties hold the same code the note is a
		// debit. A missing event, or a code matching neither property, ends in the
		// RuntimeException below, and a null event code raises NullPointerException.
		String annulmentCode = ConfigUtil.getProperty("sia.event.annulment");
		String creditCode = ConfigUtil.getProperty("sia.event.credit");
		
		if(this.event != null && this.event.getCode().equals(annulmentCode)) {
			return NoteType.DEBIT;
		}
		if(this.event != null && this.event.getCode().equals(creditCode)){
			return NoteType.CREDIT;
		}
		throw new RuntimeException("Note type not defined");
	}

	@ManyToOne(targetEntity=ExpenditureNatureItemBean.class)
	public ExpenditureNatureItem getExpenditureNatureItem() {
		return expenditureNatureItem;
	}

	public void setExpenditureNatureItem(
			ExpenditureNatureItem expenditureNatureItem) {
		this.expenditureNatureItem = expenditureNatureItem;
	}

}
