package br.mil.aer.sdab.sia.web.pages.catalogo;

import br.mil.aer.sdab.sia.objetoaquisicao.components.VisualizarServicoDistribuicaoComponent;

/**
 * Page catalogo/VisualizarServicoDistribuicao: a serviço de distribuição, its raw materials and
 * items.
 */
public class VisualizarServicoDistribuicao extends VisualizarServicoDistribuicaoComponent {
}
