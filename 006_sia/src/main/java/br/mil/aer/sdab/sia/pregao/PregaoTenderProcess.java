package br.mil.aer.sdab.sia.pregao;

import br.mil.aer.sdab.sia.tender.TenderProcess;

import java.util.Date;

/**
 * Interface de domínio para Processo Licitatório do tipo Pregão.
 * 
 */
public interface PregaoTenderProcess extends TenderProcess {

	/**
	 * Same date accessors as InviteTenderProcess, but this interface does not extend it.
	 */
	Date getOpenDate();

	void setOpenDate(Date openDate);

	Date getAnalysisDate();

	void setAnalysisDate(Date analysisDate);

}
