package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.tender.TenderProcessHistory;

import java.util.List;

/**
 * Only lookup is offered here; history entries are read per tender process.
 */
public interface TenderProcessHistoryDao {

    /**
     * Recupera a lista de mudanças do processo licitatório.
     */
    List<TenderProcessHistory> findHistoryByTenderProcess(TenderProcessBase tenderProcess);

}
