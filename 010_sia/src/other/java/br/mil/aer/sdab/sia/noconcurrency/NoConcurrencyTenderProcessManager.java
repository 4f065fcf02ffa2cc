/*
 * Binds the generic tender process manager to no-concurrency tender processes and adds nothing
 * else.
 */
package br.mil.aer.sdab.sia.noconcurrency;

import br.mil.aer.sdab.sia.tender.TenderProcessManager;

public interface NoConcurrencyTenderProcessManager extends TenderProcessManager<NoConcurrencyTenderProcess> {}
