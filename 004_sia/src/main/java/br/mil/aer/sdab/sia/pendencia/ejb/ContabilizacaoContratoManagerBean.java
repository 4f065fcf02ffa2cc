/*
 * Registers that a contract's accounting was reported. The contract on the record is stamped with
 * the authenticated user's login, saved, and then its pending INFORMAR_CONTABILIZACAO action is
 * finalized.
 */
package br.mil.aer.sdab.sia.pendencia.ejb;

import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.ContratoManager;
import br.mil.aer.sdab.sia.dao.ContratoDao;
import br.mil.aer.sdab.sia.pendencia.ContabilizacaoContrato;
import br.mil.aer.sdab.sia.pendencia.ContabilizacaoContratoManager;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.user.UserService;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "ContabilizacaoContratoManagerBean/local")
public class ContabilizacaoContratoManagerBean implements ContabilizacaoContratoManager {

    @EJB
    private ContratoManager contratoManager;

    @EJB(mappedName = "siauser/UserServiceBean/remote")
    private UserService userService;

    @EJB
    private ContratoDao contratoDao;

    public ContabilizacaoContratoManagerBean() { }

    @Override
    public void salvarContabilizacao(ContabilizacaoContrato contabilizacao) {
        Contrato contrato = contabilizacao.getContrato();
        contrato.informarContabilizacao(userService.findAuthUser().getLogin());

        // Saving comes before the pending action is finalized, so the stamped contract is
        // persisted first; the instance the save returns is not used.
        contratoDao.salvarContrato(contrato);
        contratoManager.finalizarAcaoPendente(contrato, TaskDef.INFORMAR_CONTABILIZACAO);
    }

}
