package br.mil.aer.sdab.sia.web.pages.tender;

import br.mil.aer.sdab.sia.siaweb.web.components.tender.Choose;

import org.apache.tapestry.annotations.InjectPage;

/**
 * Page "tender/Choose": search and pick a NUP; the create buttons lead to the two creation pages.
 */
public class ChooseTender extends Choose {

	@InjectPage
	private CreateTender createTender;

	@InjectPage
	private CriarNUPAvulsoTender criarNUPAvulso;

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
