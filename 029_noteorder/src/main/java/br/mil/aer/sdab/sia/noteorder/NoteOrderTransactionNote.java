/*
 * A TransactionNote that can also be read from and linked to one NoteOrder.
 */
package br.mil.aer.sdab.sia.noteorder;

import br.mil.aer.sdab.sia.accounting.TransactionNote;

public interface NoteOrderTransactionNote extends TransactionNote {

	public NoteOrder getNoteOrder();

	public void setNoteOrder(NoteOrder noteOrder);

}
