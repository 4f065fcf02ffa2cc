package br.mil.aer.sdab.sia.web.pages.marca;

import br.mil.aer.sdab.sia.objetoaquisicao.web.components.Choose;
import br.mil.aer.sdab.sia.objetoaquisicao.web.components.Edit;

import org.apache.tapestry.annotations.InjectPage;

/**
 * Page marca/search: searches the marcas and leads to their creation and edition.
 */
public class SearchMarca extends Choose {

	@InjectPage("marca/edit")
	private EditMarca editMarca;

	@Override
	public Object getPaginaRetorno() {
		return "marca/search";
	}

	@Override
	public Edit getPaginaEdicao() {
		return editMarca;
	}
}
