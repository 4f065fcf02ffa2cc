package br.mil.aer.sdab.sia.web.pages.tender;

import br.mil.aer.sdab.sia.listeners.ChooseListener;
import br.mil.aer.sdab.sia.siaweb.web.components.tender.Choose;
import br.mil.aer.sdab.sia.tender.Tender;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.OnEvent;

/**
 * Page "tender/Choose": search and pick a NUP; the create buttons lead to the two creation pages.
 * Opened with no page asking for a NUP (the menu), the chosen NUP opens in its history.
 */
public class ChooseTender extends Choose {

	@InjectPage
	private CreateTender createTender;

	@InjectPage
	private CriarNUPAvulsoTender criarNUPAvulso;

	@OnEvent("activate")
	void definirListener() {
		if (getListener() == null) {
			setListener(new VisualizarHistorico());
		}
	}

	static class VisualizarHistorico implements ChooseListener<Tender> {

		private static final long serialVersionUID = 1L;

		/** Cancel (no NUP) stays on the page. */
		public Object invokeResult(Tender result, ComponentResources resources) {
			return result == null ? null : resources.createPageLink("tender/VisualizarHistorico", false, result.getId());
		}
	}

	@Override
	public Object getPaginaCriacao() {
		return createTender;
	}

	/**
	 * The standalone NUP page starts from a fresh simplified process.
	 */
	@Override
	public Object getPaginaCriarNUPAvulso() {
		criarNUPAvulso.inicializar();
		return criarNUPAvulso;
	}
}
