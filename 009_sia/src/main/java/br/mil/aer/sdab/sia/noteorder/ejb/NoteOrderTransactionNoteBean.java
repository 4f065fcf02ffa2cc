/*
 * JPA entity for a transaction note tied to one note order. It is stored with joined-table
 * inheritance beneath TransactionNoteBean, marked by the discriminator value noteorder_note, and
 * adds the note's emission date and note type.
 */
package br.mil.aer.sdab.sia.noteorder.ejb;

import br.mil.aer.sdab.sia.accounting.NoteType;
import br.mil.aer.sdab.sia.accounting.ejb.TransactionNoteBean;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderTransactionNote;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorValue(value = "noteorder_note")
public class NoteOrderTransactionNoteBean extends TransactionNoteBean 
	implements NoteOrderTransactionNote, Serializable  {

	private static final long serialVersionUID = -8403494597753434355L;

	private NoteOrder noteOrder;
	
	private Date emissionDate;

	/**
	 * New notes default to DEBIT until setNoteType is called.
	 */
	private NoteType noteType = NoteType.DEBIT;

    /**
     * Only merge cascades: merging the note also merges its order, but persisting or removing the
     * note does not touch the order.
     */
    @OneToOne(targetEntity = NoteOrderBean.class, cascade = CascadeType.MERGE)
    public NoteOrder getNoteOrder() {
        return noteOrder;
    }

    public void setNoteOrder(NoteOrder noteOrder) {
        this.noteOrder = noteOrder;
    }

    @Override
    @Enumerated(EnumType.STRING)
    public NoteType getNoteType() {
        return noteType;
    }

    public void setNoteType(NoteType noteType) {
        this.noteType = noteType;
    }
    
    /**
     * Only the date is stored; any time of day is dropped.
     */
    @Temporal(TemporalType.DATE)
    public Date getEmissionDate() {
        return emissionDate;
    }

    public void setEmissionDate(Date emissionDate) {
        this.emissionDate = emissionDate;
    }

}
