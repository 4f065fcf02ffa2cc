/*
 * Gives the base component the injected page that shows a single item of a produto de consumo
 * imediato, returned by getPaginaVisualizacaoItem.
 */
package br.mil.aer.sdab.sia.web.pages.catalogo;

import br.mil.aer.sdab.sia.objetoaquisicao.components.VisualizarItemProdutoComumComponent;
import br.mil.aer.sdab.sia.objetoaquisicao.components.VisualizarProdutoComumComponent;

import org.apache.tapestry.annotations.InjectPage;

/**
 * Page catalogo/VisualizarProdutoComum: a produto de consumo imediato and its items.
 */
public class VisualizarProdutoComum extends VisualizarProdutoComumComponent {

	@InjectPage
	private VisualizarItemProdutoComum visualizarItemProdutoComum;

	@Override
	protected VisualizarItemProdutoComumComponent getPaginaVisualizacaoItem() {
		return visualizarItemProdutoComum;
	}
}
