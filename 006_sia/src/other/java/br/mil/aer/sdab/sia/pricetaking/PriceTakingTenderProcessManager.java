package br.mil.aer.sdab.sia.pricetaking;

import br.mil.aer.sdab.sia.tender.TenderProcessManager;

/**
 * Interface local para Manager de Processos licitatórios. Fournece métodos para
 * criação, atualização, consulta, exclusão e operações que alteram estados.
 * 
 */
public interface PriceTakingTenderProcessManager extends
		TenderProcessManager<PriceTakingTenderProcess> {

}
