package br.mil.aer.sdab.sia.web.pages.fiscal;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.contrato.ContratoManager;
import br.mil.aer.sdab.sia.listeners.ChooseListener;
import br.mil.aer.sdab.sia.siauser.web.components.Escolher;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.web.components.MessageScreen;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Page fiscal/escolher: lists the contract inspectors; the caller sets the listener that gets the
 * choice. Opened with no caller, the chosen inspector is shown with the active contracts he
 * inspects; a cancel goes to the start page.
 */
public class EscolherFiscal extends Escolher {

	@InjectPage("MessageScreen")
	private MessageScreen messageScreen;

	@Inject
	@Naming
	private ContratoManager contratoManager;

	void onActivate() {
		buscarFiscais();
		if (getListener() == null) {
			setListener(new MostrarFiscal());
		}
	}

	public Object mostrar(User fiscal) {
		messageScreen.setTitle("Fiscal escolhido");
		messageScreen.setMessage(fiscal.getName() + " (SARAM " + fiscal.getSaram() + "): "
				+ contratoManager.calcularQtdeContratosAtivosFiscalizadosPor(fiscal) + " contrato(s) ativo(s) fiscalizado(s).");
		messageScreen.setReturnPage("fiscal/escolher");
		return messageScreen;
	}

	private static class MostrarFiscal implements ChooseListener<User> {

		private static final long serialVersionUID = 1L;

		public Object invokeResult(User fiscal, ComponentResources resources) {
			return fiscal == null ? "Start" : ((EscolherFiscal) resources.getPage()).mostrar(fiscal);
		}
	}
}
