package br.mil.aer.sdab.sia.web.pages.noteorder;

/**
 * Page "noteorder/VisualizarEmpenho": one note order and its items, reached from "noteorder/Choose".
 */
public class VisualizarEmpenho extends br.mil.aer.sdab.sia.siaweb.web.components.noteorder.components.VisualizarEmpenho {

	@Override
	public String getPaginaRetorno() {
		return "noteorder/Choose";
	}
}
