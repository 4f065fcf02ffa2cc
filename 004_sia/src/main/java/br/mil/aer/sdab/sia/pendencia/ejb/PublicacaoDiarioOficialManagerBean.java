/*
 * Registers that a contract was published in the official gazette. The contract on the record is
 * stamped with the authenticated user's login, saved through the contract DAO, and its pending
 * INFORMAR_PUBLICACAO_DIARIO_OFICIAL action is then finalized.
 */
package br.mil.aer.sdab.sia.pendencia.ejb;

import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.ContratoManager;
import br.mil.aer.sdab.sia.dao.ContratoDao;
import br.mil.aer.sdab.sia.pendencia.PublicacaoDiarioOficial;
import br.mil.aer.sdab.sia.pendencia.PublicacaoDiarioOficialManager;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.user.UserService;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "PublicacaoDiarioOficialManagerBean/local")
public class PublicacaoDiarioOficialManagerBean implements PublicacaoDiarioOficialManager {

    @EJB
    private ContratoManager contratoManager;

    @EJB(mappedName = "siauser/UserServiceBean/remote")
    private UserService userService;

    @EJB
    private ContratoDao contratoDao;

    public PublicacaoDiarioOficialManagerBean() { }

    @Override
    public void salvarPublicacao(PublicacaoDiarioOficial publicacaoDiarioOficial) {
        Contrato contrato = publicacaoDiarioOficial.getContrato();
        // Marking the contract before saving it lets the single save below persist both the
        // publication mark and the login; the pending action is closed only after that.
        contrato.informarPublicacaoDiarioOficial(userService.findAuthUser().getLogin());

        contratoDao.salvarContrato(contrato);
        contratoManager.finalizarAcaoPendente(contrato, TaskDef.INFORMAR_PUBLICACAO_DIARIO_OFICIAL);
    }

}
