package br.mil.aer.sdab.sia.web.pages.catalogo;

import br.mil.aer.sdab.sia.objetoaquisicao.util.enums.TipoObjetoRetorno;

/**
 * Page catalogo/ConsultarCatalogo: searches the objetos de licitacao of the catalog.
 */
public class ConsultarCatalogo extends br.mil.aer.sdab.sia.objetoaquisicao.components.ConsultarCatalogo {

	public void onActivate() {
		inicializar(null, null, false, TipoObjetoRetorno.OBJETO_LICITACAO, null);
	}

	@Override
	public Object getPaginaRetorno() {
		return "Start";
	}
}
