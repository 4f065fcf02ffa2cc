package br.mil.aer.sdab.sia.web.pages.tender;

import br.mil.aer.sdab.sia.siaweb.web.components.tender.CreateBase;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.web.components.MessageScreen;

import org.apache.tapestry.annotations.InjectPage;

/**
 * Page "tender/Create": creates one NUP, then shows the outcome and returns to the NUP search.
 */
public class CreateTender extends CreateBase {

	@InjectPage("messageScreen")
	private MessageScreen messageScreen;

	@Override
	public String getPaginaRetornoCancelar() {
		return "tender/Choose";
	}

	@Override
	public String getPaginaSucesso() {
		return "tender/Choose";
	}

	@Override
	public MessageScreen getMessageScreen() {
		return messageScreen;
	}

	/**
	 * A single creation has no header to fill for a next call.
	 */
	@Override
	public void preencheTenderPaginaPrimeiraChamada(Tender t) {
	}
}
