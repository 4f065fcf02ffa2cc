/*
 * Generic service contract for one process modality T. It creates a process and starts it, moves
 * it through states with confer, supplierNotify, validate, approve and specify, and restarts it.
 * The invalidateFrom methods each take a reason string. Each of these state methods returns the
 * process as T. startProcess declares DuplicatedAttachException and validate declares
 * InvalidAcquiredValueException.
 */
package br.mil.aer.sdab.sia.tender;

import br.mil.aer.sdab.sia.document.DuplicatedAttachException;
import br.mil.aer.sdab.sia.supplier.Supplier;

import java.util.List;

/**
 * Interface local para Manager de Processos licitatórios. Fournece métodos para
 * criação, atualização, consulta, exclusão e operações que alteram estados.
 * 
 */
public interface TenderProcessManager<T extends TenderProcess> {

	T createTenderProcess();

	T startProcess(T tenderProcess) throws DuplicatedAttachException;

	T updateProcess(T tenderProcess);

	T supplierNotify(T process);

	T specify(T process);

	List<T> findTenderProcesses();

	T restartProcess(T tenderProcess);

	T approve(T process);

	T validate(T process) throws InvalidAcquiredValueException;

	T confer(T process);

	T invalidateFromValidate(T tenderProcess, String reason);

	T invalidateFromConfer(T tenderProcess, String reason);

	T invalidateFromApprove(T tenderProcess, String reason);

	SupplierPrice createProcessSupplierPrice();

	void notifyCancelOrRestartNupFromApprove(T tenderProcess, String reason);
	
    void setWinnerSupplierPrice(ProcessPrice processPrice, SupplierPrice supplierPrice);

    /**
     * Returns a list of byte arrays for the given process.
     */
    List<byte[]> gerarFichasCotacao(TenderProcess tenderProcess);

    TenderProcess desabilitaProposta(Supplier supplier, TenderProcess tenderProcess, String idMotivoDesabilitacao);
}
