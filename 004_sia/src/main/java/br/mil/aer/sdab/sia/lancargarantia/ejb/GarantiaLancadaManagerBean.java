/*
 * Records guarantees on a contract and then moves its pending guarantee action forward. Each
 * guarantee given, contractual or raw-material, is merged through the contract DAO and registered
 * on the contract under the authenticated user's login. The contract is then saved, and the flag
 * decides whether the pending action is generated or finalized.
 */
package br.mil.aer.sdab.sia.lancargarantia.ejb;

import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.ContratoManager;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancadaManager;
import br.mil.aer.sdab.sia.dao.ContratoDao;
import br.mil.aer.sdab.sia.user.UserService;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "GarantiaLancadaManagerBean/local")
public class GarantiaLancadaManagerBean implements GarantiaLancadaManager {

    @EJB
    private ContratoManager contratoManager;

    @EJB
    private ContratoDao contratoDao;

    @EJB(mappedName = "siauser/UserServiceBean/remote")
    private UserService userService;

    public GarantiaLancadaManagerBean() {
    }

    @Override
    public void lancarGarantias(Contrato contrato, GarantiaLancada garantiaLancadaContratual,
                                GarantiaLancada garantiaLancadaMateriaPrima, boolean gerarAcaoPendente) {

        // Either guarantee may be null and is then skipped; with both null, the contract is still
        // saved and the pending action still handled.
        if (garantiaLancadaContratual != null) {
            garantiaLancadaContratual = contratoDao.mergeGarantiaLancada(garantiaLancadaContratual);
            contrato.lancarGarantia(userService.findAuthUser().getLogin(), garantiaLancadaContratual);
        }

        if (garantiaLancadaMateriaPrima != null) {
            garantiaLancadaMateriaPrima = contratoDao.mergeGarantiaLancada(garantiaLancadaMateriaPrima);
            contrato.lancarGarantia(userService.findAuthUser().getLogin(), garantiaLancadaMateriaPrima);
        }

        // The instance returned by the save, not the argument, is the one the pending-action step
        // receives.
        contrato = contratoDao.salvarContrato(contrato);

        if (gerarAcaoPendente) {
            contratoManager.gerarAcaoPendenteLancarGarantia(contrato);
        } else {
            contratoManager.finalizarAcaoPendenteLancarGarantia(contrato);
        }
    }
}
