package br.mil.aer.sdab.sia.nonexigibility;

import br.mil.aer.sdab.sia.tender.TenderProcess;

/**
 * Interface de domínio para Processo Licitatório do tipo Compra Direta.
 * 
 */
public interface NonExigibilityTenderProcess extends TenderProcess {

}
