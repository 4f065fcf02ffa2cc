package br.mil.aer.sdab.sia.tender;

import java.util.Date;

/**
 * Interface de domínio para Histórico de Processo Licitatório
 *
 */
public interface TenderProcessHistory {

	/**
	 * One recorded status of a TenderProcess, with its user and date.
	 */
	public abstract Long getId();

	public abstract TenderProcess getProcess();

	public abstract String getUsername();

	public abstract Date getDate();

	public abstract TenderProcessStatus getStatus();
	
}
