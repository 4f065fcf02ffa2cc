/*
 * Declares a filtered search and a save for RecordNoteItem.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.accounting.RecordNoteItem;
import br.mil.aer.sdab.sia.accounting.RecordNoteSearchOptions;

import java.util.List;

public interface RecordNoteDao {

	List<RecordNoteItem> findRecordNotes(RecordNoteSearchOptions recordNoteSearchOptions);

	void saveRecordNote(RecordNoteItem recordNote);
}
