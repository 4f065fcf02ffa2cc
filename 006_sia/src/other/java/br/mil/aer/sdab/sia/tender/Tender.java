/*
 * Tender record carrying a unique process number, description, date, user and status. It also
 * holds a list of PurchaseRequest entries, which is edited by append or by index, one
 * TenderProcess and a list of TenderHistory entries. Status has no setter here.
 * canAssociatePurchaseRequisition is also declared on TenderProcess.
 */
package br.mil.aer.sdab.sia.tender;

import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;

import java.util.Date;
import java.util.List;

/**
 * Interface de domínio para Processo Licitatório
 *
 */
public interface Tender {

	String getDescription();

	void setDescription(String description);

	Date getDate();

	void setDate(Date date);

	String getUsername();

	void setUsername(String username);

	List<PurchaseRequest> getPurchaseRequests();

	void setPurchaseRequests(List<PurchaseRequest> purchaseRequests);

	String getUniqueProcessNumber();

	void setUniqueProcessNumber(String uniqueProcessNumber);

	TenderStatus getStatus();

	Long getId();

	TenderProcess getProcess();

	void setProcess(TenderProcess process);

	PurchaseRequest removePurchaseRequest(int index);

	void addPurchaseRequest(PurchaseRequest purchaseRequest);

	boolean canAssociatePurchaseRequisition();

	boolean isTenderProcessStarted();

	List<TenderHistory> getHistory();

    void setProcessoEmpenhoAvulso( boolean processoEmpenhoAvulso );

    boolean possuiEmpenhos();

}
