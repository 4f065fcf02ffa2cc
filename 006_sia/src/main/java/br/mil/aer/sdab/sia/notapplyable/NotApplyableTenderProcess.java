package br.mil.aer.sdab.sia.notapplyable;

import br.mil.aer.sdab.sia.tender.TenderProcess;

/**
 * Interface de domínio para Processo Licitatório do tipo Não Se Aplica.
 * 
 */
public interface NotApplyableTenderProcess extends TenderProcess {

}
