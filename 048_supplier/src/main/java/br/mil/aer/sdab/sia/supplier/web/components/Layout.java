package br.mil.aer.sdab.sia.supplier.web.components;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Layout da aplicação.
 */
public class Layout {

	@Inject
	@Path("classpath:js/supplierSearchResultsEvents.js")
	private Asset supplierSearchResultsEvents;

	@Inject
	@Path("classpath:js/stateEvents.js")
	private Asset stateEvents;

	@Inject
	@Path("classpath:js/editEvents.js")
	private Asset editEvents;

	/**
	 * Used when the page does not bind windowTitle.
	 */
	@Parameter(required = false)
	private String windowTitle = "Sistema Integrado de Abastecimento";

	/**
	 * Obtém a lista de arquivos CSS específicos para a página.
	 *
	 * @return lista de CSS
	 */
	public List<String> getCss() {
		// There are no page-specific stylesheets yet, so the list is always empty.
		return new ArrayList<String>();
	}

	/**
	 * Obtém a lista de arquivos Javascript específicos para a página.
	 *
	 * @return lista de Javascript
	 */
	public List<String> getJs() {
		List<String> js = new ArrayList<String>();

		// These scripts are listed, in this order, for every page that uses the layout.
		js.add(supplierSearchResultsEvents.toClientURL());
		js.add(stateEvents.toClientURL());
		js.add(this.editEvents.toClientURL());

		return js;
	}

	public String getWindowTitle() {
		return windowTitle;
	}
}
