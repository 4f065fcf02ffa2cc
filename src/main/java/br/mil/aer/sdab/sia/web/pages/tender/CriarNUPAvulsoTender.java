package br.mil.aer.sdab.sia.web.pages.tender;

import br.mil.aer.sdab.sia.siaweb.web.components.tender.CriarNUPAvulsoBase;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.web.components.MessageScreen;

import org.apache.tapestry.annotations.InjectPage;

/**
 * Page "tender/CriarNUPAvulso": creates a NUP together with its finished simplified process.
 */
public class CriarNUPAvulsoTender extends CriarNUPAvulsoBase {

	@InjectPage("messageScreen")
	private MessageScreen messageScreen;

	/**
	 * Reached by its address, the page has no simplified process yet.
	 */
	void setupRender() {
		if (getProcessoSimplificado() == null) {
			inicializar();
		}
	}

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

	@Override
	public void preencheTenderPaginaPrimeiraChamada(Tender model) {
	}
}
