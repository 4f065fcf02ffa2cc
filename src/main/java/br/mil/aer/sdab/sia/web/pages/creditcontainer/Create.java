package br.mil.aer.sdab.sia.web.pages.creditcontainer;

import br.mil.aer.sdab.sia.accounting.web.components.creditcontainer.CreateBase;
import br.mil.aer.sdab.sia.web.components.MessageScreen;
import br.mil.aer.sdab.sia.web.components.StringMoneyTranslator;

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

	/** The items' values are typed as money (pt-BR). */
	public StringMoneyTranslator getMoneyTranslator() {
		return new StringMoneyTranslator();
	}

	@Override
	public String getPaginaRetorno() {
		return "creditcontainer/Choose";
	}
}
