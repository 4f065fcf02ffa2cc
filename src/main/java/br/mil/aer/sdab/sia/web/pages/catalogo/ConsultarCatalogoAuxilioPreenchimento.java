package br.mil.aer.sdab.sia.web.pages.catalogo;

import br.mil.aer.sdab.sia.listeners.ChooseListener;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.util.enums.TipoObjetoRetorno;

import org.apache.tapestry.ComponentResources;

/**
 * Page catalogo/ConsultarCatalogoAuxilioPreenchimento: the catalog search whose rows can be
 * chosen; the chosen objeto de licitação goes to catalogo/SelecionarItem, where its
 * quantity and price are given.
 */
public class ConsultarCatalogoAuxilioPreenchimento extends
		br.mil.aer.sdab.sia.objetoaquisicao.components.ConsultarCatalogoAuxilioPreenchimento {

	public void onActivate() {
		inicializar(null, null, true, TipoObjetoRetorno.OBJETO_LICITACAO, null);
		setListener(new SelecionarItem());
	}

	/**
	 * Sends the user to catalogo/SelecionarItem with the chosen objeto de licitação.
	 */
	private static class SelecionarItem implements ChooseListener<ObjetoLicitacao> {

		private static final long serialVersionUID = 1L;

		public Object invokeResult(ObjetoLicitacao result, ComponentResources resources) {
			Object link = resources.createPageLink("catalogo/SelecionarItem", false, result.getId());
			((ConsultarCatalogoAuxilioPreenchimento) resources.getPage()).setPaginaRetorno(link);
			return link;
		}
	}
}
