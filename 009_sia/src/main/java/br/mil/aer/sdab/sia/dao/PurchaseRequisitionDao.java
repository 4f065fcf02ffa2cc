/*
 * Declares the persistence contract for purchase requests, their items and history. The contract
 * also covers cost center and recently used item lookups, and searches by year, section, number,
 * status or ObjetoLicitacao. Year parameters are primitive int while ids are Long.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestHistory;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestItem;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.user.Divisao;

import java.util.List;

public interface PurchaseRequisitionDao {
	PurchaseRequestItem findPurchaseRequestItem(Long id);
	PurchaseRequest findPurchaseRequest(Long purchaseRequestId);
	void savePurchaseRequest(PurchaseRequest purchaseRequest);
	PurchaseRequest updatePurchaseRequest(PurchaseRequest purchaseRequest);
	/**
	 * Takes a Divisao and returns CostCenter objects; only the name points to their order.
	 */
	List<CostCenter> findAllCostCentersLastUsedFirst(Divisao divisao);
	List<PurchaseRequestItem> findLastUsedItems();
	/**
	 * The String is the section code; the year is an int, as in findNotAssociatedPAMsByYear.
	 */
	List<PurchaseRequestItem> findItemsByYearSectionDescription(String section, int year, String description);
	List<PurchaseRequest> findRequestsByYearSectionNumberStatus(String section, int year, String number, PurchaseRequestStatus status);
	/**
	 * Takes exactly the same parameters as findRequestsByYearSectionNumberStatus above, so only
	 * the method name separates the two.
	 */
	List<PurchaseRequest> findRequestsByYearSectionNumberStatusAndDisassociated(String section, int year, String number, PurchaseRequestStatus status);
	List<PurchaseRequestHistory> findHistory(PurchaseRequest purchaseRequest);
	List<PurchaseRequest> findNotAssociatedPAMsByYear(int year);
	/**
	 * Returns a String for the tender rather than a tender object.
	 */
	String findTenderByPurchaseRequest(PurchaseRequest pam);
	List<PurchaseRequestItem> buscarItensPamComObjetosLicitacao(List<ObjetoLicitacao> objetosLicitacao);
	List<PurchaseRequestItem> buscarItensPamComObjetoLicitacao(ObjetoLicitacao objetoLicitacao);
	/**
	 * Takes and returns plain Object, so the compiler checks no entity type and callers must cast
	 * the result.
	 */
	Object atualizar(Object objeto);
}
