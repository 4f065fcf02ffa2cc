/*
 * Declares what both TenderProcess and TenderProcessSimplificado share: number, modality, status,
 * parent Tender, dates, legal reason, suppliers, cost, history and prices.
 */
package br.mil.aer.sdab.sia.tender;

import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.task.TaskDef;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface TenderProcessBase {

	Long getId();

	String getNumber();
	void setNumber(final String number);

	TenderProcessType getModalidadeLicitacao();
	void setModalidadeLicitacao(final TenderProcessType modalidadeLicitacao);

	StatusLicitacao getStatus();
	void setStatus(StatusLicitacao statusLicitacao);
	/**
	 * Besides the direct setter, status can also be changed from a TaskDef through this method.
	 */
	void atualizarStatusComBaseNaProximaAcao(TaskDef taskDef);

	Tender getTender();
	void setTender(final Tender tender);

	Date getCreationDate();
	void setCreationDate(final Date creationDate);

	boolean isSimplificado();

	LegalReason getLegalReason();
	void setLegalReason(final LegalReason legalReason);

	List<Supplier> getSuppliers();
	void setSuppliers(final List<Supplier> suppliers);

	BigDecimal getCost();
	
	List<TenderProcessHistory> getHistory();

	List<ProcessPrice> getPrices();
	
	/**
	 * Boxed Integer, unlike the int fields of the TenderProcess subtype.
	 */
	Integer getQtdDiasDesdeUltimaModificacao();
	
	String getCreationDateFormatada();
}
