/*
 * Sets up the group search for viewing only: groups cannot be selected and no maintenance action
 * is allowed.
 */
package br.mil.aer.sdab.sia.web.pages.catalogo;

import br.mil.aer.sdab.sia.objetoaquisicao.components.ConsultarGrupoWebComponent;

/**
 * Page catalogo/ConsultarGrupo: searches the groups of the catalog.
 */
public class ConsultarGrupo extends ConsultarGrupoWebComponent {

	public void onActivate() {
		// Only the first activation, when there is no tree yet, initializes it; later activations
		// keep the current tree.
		if (getArvore() == null)
			inicializar();
	}

	@Override
	public boolean isSelecaoDeGrupo() {
		return false;
	}

	@Override
	public boolean isPermitidoManter() {
		return false;
	}

	@Override
	public String getTituloPagina() {
		return "Consulta de grupos";
	}
}
