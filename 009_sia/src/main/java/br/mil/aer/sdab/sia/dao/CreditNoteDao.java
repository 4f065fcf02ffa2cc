/*
 * Returns credit notes matching the criteria held in a CreditNoteSearchOptions object.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.accounting.CreditNote;
import br.mil.aer.sdab.sia.accounting.CreditNoteSearchOptions;

import java.util.List;

public interface CreditNoteDao {

    List<CreditNote> findCreditNotes(CreditNoteSearchOptions criteria);

}
