/*
 * Gives the base component the injected page that shows a single item of a produto de
 * distribuição, returned by getPaginaVisualizacaoItem.
 */
package br.mil.aer.sdab.sia.web.pages.catalogo;

import br.mil.aer.sdab.sia.objetoaquisicao.components.VisualizarItemProdutoDistribuicaoComponent;
import br.mil.aer.sdab.sia.objetoaquisicao.components.VisualizarProdutoDistribuicaoComponent;

import org.apache.tapestry.annotations.InjectPage;

/**
 * Page catalogo/VisualizarProdutoDistribuicao: a produto de distribuição and its items.
 */
public class VisualizarProdutoDistribuicao extends VisualizarProdutoDistribuicaoComponent {

	@InjectPage
	private VisualizarItemProdutoDistribuicao visualizarItemProdutoDistribuicao;

	@Override
	protected VisualizarItemProdutoDistribuicaoComponent getPaginaVisualizacaoItem() {
		return visualizarItemProdutoDistribuicao;
	}
}
