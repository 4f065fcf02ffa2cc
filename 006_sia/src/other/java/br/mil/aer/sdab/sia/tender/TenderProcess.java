/*
 * Tender process of any modality, which the type-specific interfaces extend. It links back to its
 * Tender and holds suppliers, ProcessPrice lines, a LegalReason, a TenderProcessStatus and
 * TenderProcessHistory entries. Status has a getter but no setter here.
 */
package br.mil.aer.sdab.sia.tender;

import br.mil.aer.sdab.sia.supplier.Supplier;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Interface de domínio para Processo Licitatório
 *
 */
public interface TenderProcess {

	Tender getTender();

	void setTender(Tender tender);

	boolean canAssociatePurchaseRequisition();

	TenderProcessType getType();

	boolean isFinished();

	BigDecimal getCost();

	String getNumber();

	void setNumber(String process);

	TenderProcessStatus getStatus();

	int getAttachWaitTime();

	void setAttachWaitTime(int attachWaitTime);

	SupplierNotify getSupplierNotify();

	void setSupplierNotify(SupplierNotify supplierNotify);

	BigDecimal getAcquired();

	void setAcquired(BigDecimal acquired);

	List<Supplier> getSuppliers();

	void setSuppliers(List<Supplier> suppliers);

	List<ProcessPrice> getPrices();

	LegalReason getLegalReason();

	void setLegalReason(LegalReason legalReason);

	Long getId();

	/**
	 * Returns a boolean and may reject the supplier with SuppliersLimitException, whose message
	 * names the maximum count.
	 */
	boolean addSupplier(Supplier supplier) throws SuppliersLimitException;

	void applyAcquire();

	void clearSuppliers();

	BigDecimal getCostHomologar();

	List<TenderProcessHistory> getHistory();
	
	public boolean isSimplificado();

    Date getCreationDate();

}
