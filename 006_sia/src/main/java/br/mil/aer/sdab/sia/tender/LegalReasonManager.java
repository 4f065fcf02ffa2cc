/*
 * Loads, creates and saves LegalReason records. findLegalReasons lists them by process type,
 * findLegalReasonById fetches one, and saveLegalEntity returns a LegalReason.
 */
package br.mil.aer.sdab.sia.tender;

import java.util.List;

/**
 * Interface local de manager de LegalReason
 *
 */

public interface LegalReasonManager {

	public abstract List<LegalReason> findLegalReasons(TenderProcessType processType);
	
	public abstract LegalReason findLegalReasonById(Long id);
	
	public abstract LegalReason createLegalReason();
	
	public abstract LegalReason saveLegalEntity(LegalReason legalReason);
		
}
