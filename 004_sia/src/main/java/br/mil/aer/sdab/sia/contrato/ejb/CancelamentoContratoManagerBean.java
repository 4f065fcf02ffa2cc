/*
 * Cancels a contract. criaInstanciaCancelamento builds a cancellation record bound to a contract.
 * cancelarContrato then saves that record, marks the contract CANCELADO, stores it through the
 * contract manager and discards the contract's pending tasks. cancelarContrato reads the contract
 * back from the record, so the record must already carry one, as criaInstanciaCancelamento sets
 * it.
 */
package br.mil.aer.sdab.sia.contrato.ejb;

import br.mil.aer.sdab.sia.contrato.CancelamantoContrato;
import br.mil.aer.sdab.sia.contrato.CancelamentoContratoManager;
import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.ContratoManager;
import br.mil.aer.sdab.sia.contrato.StatusContrato;
import br.mil.aer.sdab.sia.dao.CancelamentoContratoDao;
import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.task.TaskManager;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "CancelamentoContratoManagerBean/local")
public class CancelamentoContratoManagerBean implements
        CancelamentoContratoManager {

    @EJB
    private ContratoManager contratoManager;

    @EJB
    private CancelamentoContratoDao dao;

    @EJB
    private TaskManager taskManager;

    public CancelamentoContratoManagerBean( ) {}

    @Override
    public CancelamantoContrato criaInstanciaCancelamento(Contrato contrato) {
        CancelamantoContrato cancelamento = new CancelamentoContratoBean();

        cancelamento.setContrato(contrato);

        return cancelamento;
    }

    @Override
    public void cancelarContrato(CancelamantoContrato cancelamento) {
        dao.salvar(cancelamento);
        Contrato contrato = cancelamento.getContrato();
        contrato.setStatus(StatusContrato.CANCELADO);
        contratoManager.updateContrato(contrato);
        invalidaAcoesPendentesDoContrato(contrato);
    }

    private void invalidaAcoesPendentesDoContrato(Contrato contrato) {
        // Pending tasks are matched by the contract id in string form, so only tasks registered
        // with that exact parameter are discarded.
        List<Task> tarefasRelacionadasAoContrato = taskManager.findPendingTaskByParam(contrato.getId().toString());

        for (Task task : tarefasRelacionadasAoContrato) {
            taskManager.descartarTask(task);
        }
    }
}
