/*
 * Contract for one line of an Approval, linked to an InvoiceItem. It records destroyed samples and
 * keeps a list of ApprovalItemNote entries, with access to the last one.
 */
package br.mil.aer.sdab.sia.receiving;

import java.util.List;

public interface ApprovalItem {

	Long getId();

	void setId(Long id);

	List<ApprovalItemNote> getNotes();

	void setNotes(List<ApprovalItemNote> notes);

	ApprovalItemNote getLastNote();

	boolean addNote(ApprovalItemNote note);

	void clearNotes();

	List<ApprovalItemNote> pareceresEfetivos();

	InvoiceItem getInvoiceItem();

    Integer getDestroyedSamples();

    void setDestroyedSamples(Integer destroyedSamples);

	List<ApprovalItemNote> pareceresEfetivosExcetoUltimo();

}
