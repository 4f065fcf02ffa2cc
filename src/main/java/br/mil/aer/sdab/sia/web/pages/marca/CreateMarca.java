package br.mil.aer.sdab.sia.web.pages.marca;

import br.mil.aer.sdab.sia.objetoaquisicao.web.components.Create;

/**
 * Page marca/create: a new marca.
 */
public class CreateMarca extends Create {
}
