package br.mil.aer.sdab.sia.concurrency;

import br.mil.aer.sdab.sia.tender.TenderProcessManager;

/**
 * Interface local para Manager de Processos Licitatórios. Fornece métodos para
 * criação, atualização, consulta, exclusão e operações que alteram estados.
 * 
 */
public interface ConcurrencyTenderProcessManager extends
		TenderProcessManager<ConcurrencyTenderProcess> {

}
