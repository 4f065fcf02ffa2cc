/*
 * Four status constants, with no rules here on moving between them.
 */
package br.mil.aer.sdab.sia.noteorder;

public enum NoteOrderStatus {

	CREATED, STARTED, CONFIRMED, CANCELLED;

}
