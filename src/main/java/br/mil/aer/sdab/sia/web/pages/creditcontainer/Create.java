package br.mil.aer.sdab.sia.web.pages.creditcontainer;

import br.mil.aer.sdab.sia.accounting.web.components.creditcontainer.CreateBase;
import br.mil.aer.sdab.sia.web.components.MessageScreen;

import org.apache.tapestry.annotations.InjectPage;

/**
 * Page "creditcontainer/Create": registration of a credit note, back to "creditcontainer/Choose".
 */
public class Create extends CreateBase {

	@InjectPage("MessageScreen")
	private MessageScreen messageScreen;

	@Override
	public MessageScreen getMessageScreen() {
		return messageScreen;
	}

	@Override
	public String getPaginaRetorno() {
		return "creditcontainer/Choose";
	}
}
