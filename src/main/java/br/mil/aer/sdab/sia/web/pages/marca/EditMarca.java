package br.mil.aer.sdab.sia.web.pages.marca;

import br.mil.aer.sdab.sia.objetoaquisicao.web.components.Edit;

/**
 * Page marca/edit: changes a marca chosen on marca/search.
 */
public class EditMarca extends Edit {
}
