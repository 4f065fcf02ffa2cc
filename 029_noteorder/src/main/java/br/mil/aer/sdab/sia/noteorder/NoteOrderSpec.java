/*
 * Lets a note order specification report which NoteOrderSpecType it has.
 */
package br.mil.aer.sdab.sia.noteorder;

public interface NoteOrderSpec {

	public NoteOrderSpecType getType();

}
