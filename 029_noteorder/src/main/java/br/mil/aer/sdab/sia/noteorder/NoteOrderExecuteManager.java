/*
 * Declares two factories that build a NoteOrderExecute from a NoteOrder, one for the note order
 * and one for its items.
 */
package br.mil.aer.sdab.sia.noteorder;

public interface NoteOrderExecuteManager
{
    public NoteOrderExecute createNoteOrder(NoteOrder noteOrder);

    public NoteOrderExecute createNoteOrderItem(NoteOrder noteOrder);
}
