package br.mil.aer.sdab.sia.web.pages.catalogo;

import br.mil.aer.sdab.sia.objetoaquisicao.components.VisualizarServicoComumComponent;

/**
 * Page catalogo/VisualizarServicoComum: a serviço de consumo imediato.
 */
public class VisualizarServicoComum extends VisualizarServicoComumComponent {
}
