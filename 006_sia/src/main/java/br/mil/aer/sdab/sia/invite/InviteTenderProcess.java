package br.mil.aer.sdab.sia.invite;

import br.mil.aer.sdab.sia.tender.TenderProcess;

import java.util.Date;

/**
 * Interface de domínio para Processo Licitatório do tipo Convite
 * 
 */
public interface InviteTenderProcess extends TenderProcess {

	/**
	 * Adds opening and analysis dates; the concurrency and price-taking process interfaces inherit
	 * them from here.
	 */
	public abstract Date getOpenDate();

	public abstract void setOpenDate(Date openDate);

	public abstract Date getAnalysisDate();

	public abstract void setAnalysisDate(Date analysisDate);
}
