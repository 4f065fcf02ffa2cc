/*
 * Service contract for tenders and their processes. It creates, saves, updates, removes, finds and
 * searches Tender objects, and finds TenderProcess objects by id or by filter. saveTender takes a
 * lock flag and declares a plain Exception. The simplified path pairs
 * instanciarProcessoSimplificado, which supplies a TenderProcessSimplificado, with
 * saveTenderECriaProcessoLicitatorioSimplificado. That method saves the tender together with the
 * simplified process and may throw NumeroNUPJahCadastradoException or
 * NumeroProcessoJaCadastradoException.
 */
package br.mil.aer.sdab.sia.tender;

import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;

import java.util.Collection;
import java.util.List;

/**
 * Manager de Processo Licitatório
 *
 */
public interface TenderManager {

	Tender createTender();

	Tender saveTender(Tender tender, boolean lock) throws Exception;

	void removeTender(Tender tender);

	Tender findTenderById(Long id);

    Tender updateTender(Tender tender);

	List<Tender> searchTenders(TenderFilter tenderFilter);

	List<Tender> getTenderList();

	TenderProcess findTenderProcessById(Long id);

    Tender findTenderWithPurchaseRequests(Long id);

    Tender updateTender(Tender tender, Collection<PurchaseRequest> requests);

    Tender findTenderByPurchaseRequest(PurchaseRequest purchaseRequest);

    List<TenderProcess> findTenderProcesses();

    List<TenderProcess> findTenderProcess(TenderProcessFilter filter);

    boolean isPurchaseAllPrinted(List<PurchaseRequest> lista);

    TenderProcess findFullTenderProcessById(Long id);

    TenderProcess createTenderProcessForTender();
    
    boolean validaDigitoVerificador(String nupForValidade);

    Tender saveTenderECriaProcessoLicitatorioSimplificado(Tender tender,
            boolean lock,
            TenderProcessSimplificado processoLicitatorio)
            throws NumeroNUPJahCadastradoException,
            NumeroProcessoJaCadastradoException;

    TenderProcessSimplificado instanciarProcessoSimplificado();

}
