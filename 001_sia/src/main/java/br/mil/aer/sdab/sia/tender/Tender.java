/*
 * Declares a tender record that holds a unique process number, its purchase requests, its history
 * and status, and an optional linked TenderProcessBase, along with queries about its state. It
 * extends Comparable, so each implementation defines how tenders sort.
 */
package br.mil.aer.sdab.sia.tender;

import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;

import java.util.Date;
import java.util.List;

public interface Tender extends Comparable<Tender>{
	
	String getDescription();
	void setDescription(final String description);

	Date getDate();
	void setDate(final  Date date);

	String getUsername();
	void setUsername(final  String username);
	
	List<PurchaseRequest> getPurchaseRequests();
	void setPurchaseRequests(final List<PurchaseRequest> purchaseRequests);
	
	String getUniqueProcessNumber();
	void setUniqueProcessNumber(final  String uniqueProcessNumber);
	
	/**
	 * Status and id have getters only; neither has a setter here.
	 */
	TenderStatus getStatus();
	
	Long getId();
	
	TenderProcessBase getProcess();
	void setProcess(final  TenderProcessBase process);

	/**
	 * Removes by index and returns the removed request; the overload that takes the object returns
	 * nothing.
	 */
	PurchaseRequest removePurchaseRequest(final int index);
	
	void addPurchaseRequest(final PurchaseRequest purchaseRequest);
	
	boolean canAssociatePurchaseRequisition();
	boolean isTenderProcessStarted();
	
	List<TenderHistory> getHistory();
	
	void setProcessoEmpenhoAvulso(final boolean processoEmpenhoAvulso);

	boolean possuiEmpenhos();
	
	void removePurchaseRequest(final PurchaseRequest purchaseRequest);
	
	void voltarParaNaoGerenciado();
	
	boolean vaiFicarSemPam();

	boolean temSoUmPamAssociado();

	boolean possuiPAMAssociados();

	void gerenciado();

	boolean temLicitacaoSimplificada();

	String getDataFormatada();
}
