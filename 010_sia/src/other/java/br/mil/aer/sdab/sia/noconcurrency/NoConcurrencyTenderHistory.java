/*
 * A read-only record of one status entry for a no-concurrency tender: which process, which user,
 * when, and what status.
 */
package br.mil.aer.sdab.sia.noconcurrency;

import br.mil.aer.sdab.sia.tender.TenderProcessStatus;

import java.util.Calendar;

public interface NoConcurrencyTenderHistory {
	public Long getId();

	public NoConcurrencyTenderProcess getNoConcurrencyTender();

	public String getUsername();

	public Calendar getDate();

	public TenderProcessStatus getStatus();
}
