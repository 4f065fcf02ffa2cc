package br.mil.aer.sdab.sia.pricetaking;

import br.mil.aer.sdab.sia.invite.InviteTenderProcess;

/**
 * Interface de domínio para Processo Licitatório do tipo Tomada de Preço
 * 
 */
public interface PriceTakingTenderProcess extends InviteTenderProcess {

}
