/*
 * Declares a purchase request. It holds header data (number, application, note, section code,
 * creation date), a status with its history, a list of PurchaseRequestItem, an expenditure nature,
 * a related credit container, a client system, and linked tasks or a justification for having
 * none. It extends Comparable, so requests can be sorted, with the order set by the
 * implementation. It also declares NUP queries (temNupAssociado, getNumeroNup, getDescricaoNUP,
 * getDataCriacaoNup) and the associar and aprovar operations, whose effects the implementation
 * defines.
 */
package br.mil.aer.sdab.sia.purchaserequisition;

import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public interface PurchaseRequest extends Comparable<PurchaseRequest> {

	public Long getId();

	public String getNumber();

	public void setNumber(String number);

	public String getApplication();

	public void setApplication(String application);

	public String getNote();

	public void setNote(String note);

	public void setExpenditureNature(
			ExpenditureNature expenditureNature);

	public ExpenditureNature getExpenditureNature();

	public PurchaseRequestStatus getStatus();

	public void setStatus(PurchaseRequestStatus status);

	public boolean isNotifiable();

	public void setNotifiable(boolean notifiable);

	public List<PurchaseRequestItem> getPurchaseRequestItems();

	/**
	 * Items can be added one at a time here or as a list through addPurchaseRequestItems, while
	 * setPurchaseRequestItems takes a list for the whole collection.
	 */
	public void addPurchaseRequestItem(PurchaseRequestItem item);

	public void setPurchaseRequestItems(List<PurchaseRequestItem> purchaseRequestItems);

	public String getSectionCode();

	public void setSectionCode(String sectionCode);

	public Calendar getCreationDate();

	public void setCreationDate(Calendar creationDate);

	public void addPurchaseRequestItems(List<PurchaseRequestItem> items);

	public boolean canInsertAttachment();

	public boolean isAssociated();

	public void setAssociated(boolean isAssociated);

	public boolean isSpecifiable();

	public boolean isReferencePricesSpecifiable();

	public BigDecimal getCost();

	public String getCostStr();

	public CreditContainer getRelatedCreditContainer();

	public void setRelatedCreditContainer(CreditContainer creditContainer);

	public void setSistemaCliente(SistemaClienteEnum sistemaCliente);

	public SistemaClienteEnum getSistemaCliente();

	/**
	 * @return the status history
	 */

	public List<PurchaseRequestHistory> getHistory();

	public void setHistory(List<PurchaseRequestHistory> history);
	
	/**
	 * Calculo do Saldo restante para uma conta de credito A dados parametros
	 * 
	 * @param idAssociateCreditAccount
	 */
	public BigDecimal getSaldoRestanteContaCredito(
			int idAssociateCreditAccount);
	
	public List<Tarefa> getTarefasAssociadas();

	public void setTarefasAssociadas(List<Tarefa> tarefasAssociadas);
	
	public String getJustificativaSemTarefa();

	public void setJustificativaSemTarefa(String justificativaSemTarefa);
	
	public boolean isPossuiTarefaAssociada();

	/**
	 * The flag has its own setter, separate from setTarefasAssociadas, so the interface does not
	 * tie it to whether the task list is empty.
	 */
	public void setPossuiTarefaAssociada(boolean possuiTarefaAssociada);
	
	public boolean temNupAssociado();
	
	public boolean estaNoStatusAprovado();

	public String getNumeroNup();

	public void associar();

	public String getDescricaoNUP();

	public boolean statusIgualAssociado();

	public void aprovar();
	
	/**
	 * These dates are java.util.Date, while getCreationDate uses Calendar, so callers comparing
	 * them must convert one form to the other.
	 */
	public Date getDataCriacaoNup();

	public Date getDataCriacaoLicitacao();

}
