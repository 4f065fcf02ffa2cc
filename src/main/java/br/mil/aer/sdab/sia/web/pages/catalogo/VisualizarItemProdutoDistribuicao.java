package br.mil.aer.sdab.sia.web.pages.catalogo;

import br.mil.aer.sdab.sia.objetoaquisicao.components.VisualizarItemProdutoDistribuicaoComponent;

/**
 * Page catalogo/VisualizarItemProdutoDistribuicao: one item of a produto de distribuição.
 */
public class VisualizarItemProdutoDistribuicao extends VisualizarItemProdutoDistribuicaoComponent {
}
