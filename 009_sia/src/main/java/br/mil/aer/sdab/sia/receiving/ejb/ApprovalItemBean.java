/*
 * Persists one item of an approval: its invoice item, a count of destroyed samples and a list of
 * dated notes that record its status over time. The note with the newest date stands for the
 * item's current status, and the other queries filter notes by status. The item owns its notes:
 * they are removed with it, or when dropped from the list.
 */
package br.mil.aer.sdab.sia.receiving.ejb;

import br.mil.aer.sdab.sia.receiving.ApprovalItem;
import br.mil.aer.sdab.sia.receiving.ApprovalItemNote;
import br.mil.aer.sdab.sia.receiving.ApprovalItemStatus;
import br.mil.aer.sdab.sia.receiving.InvoiceItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;

@Entity
public class ApprovalItemBean implements ApprovalItem, Serializable {
	private static final long serialVersionUID = 6823543974781812818L;

	private Long id;
	private List<ApprovalItemNote> notes = new ArrayList<ApprovalItemNote>();
	private InvoiceItem invoiceItem;
	private Integer destroyedSamples;

	/**
	 * Seeds each item built this way with one SPECIFYING note, so getLastNote has something to
	 * return; the no-argument constructor JPA requires leaves the notes empty.
	 */
	public ApprovalItemBean(InvoiceItem invoiceItem) {
		this.invoiceItem = invoiceItem;
		ApprovalItemNote itemNote = new ApprovalItemNoteBean();
		itemNote.setStatus(ApprovalItemStatus.SPECIFYING);
		this.addNote(itemNote);
	}
	

	public ApprovalItemBean() {

	}
	
	@Id @GeneratedValue(strategy=GenerationType.AUTO)
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	/**
	 * approvalitem_id is a column in the note table. DELETE_ORPHAN deletes any note removed from
	 * the list, which after clearNotes means all of them.
	 */
	@OneToMany(targetEntity=ApprovalItemNoteBean.class, cascade=CascadeType.ALL)
	@Cascade(value=org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	@JoinColumn(name="approvalitem_id")
	public List<ApprovalItemNote> getNotes() {
		return notes;
	}
	
	public void setNotes(List<ApprovalItemNote> notes) {
		this.notes = notes;
	}
	
	@Transient
	public ApprovalItemNote getLastNote() {
		// An empty list gives null, which callers must handle before calling getStatus.
		if (notes.isEmpty()) {
			return null;
		}
		
		Iterator<ApprovalItemNote> it = notes.iterator();
		ApprovalItemNote lastNote = it.next();
		
		// Keeps the note with the latest date. Because before is strict, on equal dates the
		// earlier note in list order wins. Every note needs a non-null date.
		while (it.hasNext()) {
			ApprovalItemNote note = it.next();
			if (lastNote.getDate().before(note.getDate()))
					lastNote = note;
		}
		return lastNote;
	}

	public boolean addNote(ApprovalItemNote note) {
		return notes.add(note);
	}

	@Override
	public void clearNotes() {
		notes.clear();
	}
	
	@Override
	public List<ApprovalItemNote> pareceresEfetivos() {
		List<ApprovalItemNote> resultado = new ArrayList<ApprovalItemNote>();
		for (ApprovalItemNote parecer : notes) {
			// Keeps list order and skips only SPECIFYING notes.
			if (parecer.getStatus() != ApprovalItemStatus.SPECIFYING)
				resultado.add(parecer);
		}
		return resultado;
	}
	
	@Override
	public List<ApprovalItemNote> pareceresEfetivosExcetoUltimo() {
		List<ApprovalItemNote> resultado = new ArrayList<ApprovalItemNote>(this.pareceresEfetivos());
		// Removes the note getLastNote picks, matched by equals. Example: SPECIFYING, REPROVED and
		// APPROVED at rising dates give [REPROVED]. If the newest note is SPECIFYING, it is not in
		// the list and nothing is removed.
		if (!resultado.isEmpty())
			resultado.remove(this.getLastNote());
		return resultado;
	}

	/**
	 * Only merges cascade; this item never saves or deletes the invoice item.
	 */
	@OneToOne(targetEntity=InvoiceItemBean.class, cascade=CascadeType.MERGE)
	public InvoiceItem getInvoiceItem() {
		return invoiceItem;
	}

	public void setInvoiceItem(InvoiceItem invoiceItem) {
		this.invoiceItem = invoiceItem;
	}

	public Integer getDestroyedSamples() {
		return destroyedSamples;
	}

	public void setDestroyedSamples(Integer destroyedSamples) {
		this.destroyedSamples = destroyedSamples;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Identity by id alone, as in PurchaseRequestItemBean, so all unsaved items are equal to
		// each other.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ApprovalItemBean other = (ApprovalItemBean) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
	
}
