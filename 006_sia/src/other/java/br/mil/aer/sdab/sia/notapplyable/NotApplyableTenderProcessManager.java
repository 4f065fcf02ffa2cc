package br.mil.aer.sdab.sia.notapplyable;

import br.mil.aer.sdab.sia.tender.TenderProcessManager;

/**
 * Interface local para Manager de Processos licitatórios. Fournece métodos para
 * criação, atualização, consulta, exclusão e operações que alteram estados.
 * 
 */
public interface NotApplyableTenderProcessManager extends
		TenderProcessManager<NotApplyableTenderProcess> {
}
