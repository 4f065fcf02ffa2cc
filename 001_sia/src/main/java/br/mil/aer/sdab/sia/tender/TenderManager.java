/*
 * Declares the tender service: creating, saving, loading and searching Tender records, loading
 * their processes, checking a process number's check digit, and saving a tender together with a
 * new simplified process.
 */
package br.mil.aer.sdab.sia.tender;

import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;

import java.util.Collection;
import java.util.List;

public interface TenderManager {
	Tender createTender();
	/**
	 * Declares the broad checked Exception, so callers must handle any exception type.
	 */
	Tender saveTender(final Tender tender, boolean validar) throws Exception;
	Tender findTenderById(final Long id);
	Tender updateTender(final Tender tender);
	List<Tender> searchTenders(final TenderFilter filter);
	TenderProcessBase findTenderProcessById(final Long id);
	Tender findTenderWithPurchaseRequests(final Long id);
	Tender updateTender(final Tender tender, final Collection<PurchaseRequest> purchaseRequests);
	TenderProcess findFullTenderProcessById(final Long id);
	boolean validaDigitoVerificador(final String numeroProcesso);
	/**
	 * Declares two checked exceptions, NumeroNUPJahCadastradoException and
	 * NumeroProcessoJaCadastradoException, that callers must handle.
	 */
	Tender saveTenderECriaProcessoLicitatorioSimplificado(final Tender tender, final TenderProcessSimplificado tenderProcess)
			throws NumeroNUPJahCadastradoException, NumeroProcessoJaCadastradoException;
	TenderProcessSimplificado instanciarProcessoSimplificado();
	boolean nupPossuiPendenciaCriarLicitacao(final Tender tender);
	String getSiglaOrganizacao(Tender tender);
}
