package br.mil.aer.sdab.sia.web.pages.catalogo;

/**
 * Page catalogo/ChooseObjetoAquisicao: the catalog tree, to choose a product or a service.
 */
public class ChooseObjetoAquisicao extends br.mil.aer.sdab.sia.objetoaquisicao.components.ChooseObjetoAquisicao {
}
