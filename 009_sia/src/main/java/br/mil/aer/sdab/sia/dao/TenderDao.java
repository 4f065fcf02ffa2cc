package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.tender.LegalReason;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderFilter;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.tender.TenderProcessType;

import java.util.List;

/**
 * Data access for tenders, their tender processes and the legal reasons that apply to each process
 * type.
 */
public interface TenderDao {

    /**
     * Save and update both return a Tender; callers continue with the returned instance.
     */
    Tender saveTender(Tender tender);

    Tender findTenderById(Long id);

    Tender updateTender(Tender tender);

    List<Tender> getTenderList();

    List<Tender> searchTenders(TenderFilter filter);

    TenderProcessBase findTenderProcessById(Long processId);

    LegalReason findLegalReasonById(Long cod);

    /**
     * Returns only the legal reasons linked to the given process type.
     */
    List<LegalReason> findLegalReasons(TenderProcessType processType);

    Tender findTenderByPurchaseRequest(PurchaseRequest purchaseRequest);

    /**
     * Persists a LegalReason and returns the resulting instance.
     */
    LegalReason saveLegalEntity(LegalReason legalReason);

    /**
     * Finds to the specified year all tenders without any notes.
     *
     * @param currentYear
     *            the year used in the query.
     * @return list of tenders.
     */
    List<Tender> findTendersWithoutNoteOrderByYear(int currentYear);

    /**
     * Returns tender process with specified ID and performs full instantiation.
     *
     * @param processId
     *            The tender process ID.
     * @return TenderProcess instance.
     */
    TenderProcess findFullTenderProcessById(Long processId);

    /**
     * Searches a tender with the informed "Unique Process Number".
     *
     * @param uniqueProcessNumber
     *            the number used to do the search.
     * @return whether a tender with the informed number was found.
     */
    boolean findTenderByUniqueProcessNumber(String uniqueProcessNumber);

}
