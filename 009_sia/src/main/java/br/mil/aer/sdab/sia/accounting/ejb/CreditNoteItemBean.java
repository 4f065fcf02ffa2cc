/*
 * Represents one line of a credit note that is also a transaction note held by a credit account.
 * It reaches its account through the inherited container link. Its emission date comes from its
 * owning note, and that date is how the container's yearly totals place it.
 */
package br.mil.aer.sdab.sia.accounting.ejb;

import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.accounting.CreditNote;
import br.mil.aer.sdab.sia.accounting.CreditNoteItem;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

/**
 * {@link CreditNoteItem} implementation
 * 
 */
@Entity
@DiscriminatorValue(value = "credit_note_item")
public class CreditNoteItemBean extends TransactionNoteItemBean implements Serializable,
		CreditNoteItem {

	private static final long serialVersionUID = -379392124169818683L;
	private CreditNote creditNote;

	@Transient
	public CreditAccount getCreditAccount() {
		// The cast fails with ClassCastException if the container is some other kind, such as a
		// deposit box.
		return (CreditAccount) super.getCreditContainer();
	}

	public void setCreditAccount(final CreditAccount credit) {
		super.setCreditContainer(credit);
	}

	@ManyToOne(targetEntity = CreditNoteBean.class, optional = false, cascade = {
			CascadeType.MERGE, CascadeType.PERSIST })
	public CreditNote getCreditNote() {
		return this.creditNote;
	}

	public void setCreditNote(final CreditNote creditNote) {
		this.creditNote = creditNote;
	}

	// The emission date is taken from the owning credit note.
	@Transient
	public Date getEmissionDate() {
		// Requires the owning note to be set; without it this throws NullPointerException,
		// including inside the container's yearly totals.
		return this.creditNote.getEmissionDate();
	}
}
