package br.mil.aer.sdab.sia.tender;

import java.util.Date;

/**
 * Interface de domínio para Histórico de Processo Licitatório
 *
 */
public interface TenderHistory {

	/**
	 * Records a status with its user and date for one Tender.
	 */
	Tender getTender();

	String getUsername();

	Date getDate();

	TenderStatus getStatus();

}
