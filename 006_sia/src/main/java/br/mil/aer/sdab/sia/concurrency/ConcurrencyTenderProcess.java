package br.mil.aer.sdab.sia.concurrency;

import br.mil.aer.sdab.sia.invite.InviteTenderProcess;

/**
 * Interface de domínio para Processo Licitatório do tipo Concorrência pública.
 * 
 */
public interface ConcurrencyTenderProcess extends InviteTenderProcess {

}
