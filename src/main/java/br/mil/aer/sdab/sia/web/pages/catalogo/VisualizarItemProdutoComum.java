package br.mil.aer.sdab.sia.web.pages.catalogo;

import br.mil.aer.sdab.sia.objetoaquisicao.components.VisualizarItemProdutoComumComponent;

/**
 * Page catalogo/VisualizarItemProdutoComum: one item of a produto de consumo imediato.
 */
public class VisualizarItemProdutoComum extends VisualizarItemProdutoComumComponent {
}
