package br.mil.aer.sdab.sia.web.pages.catalogo;

import br.mil.aer.sdab.sia.web.components.ConfirmScreen;

/**
 * Page catalogo/ConfirmarRemocaoEspecificacao: asks before a technical specification file is
 * removed (catalogo/ManterEspecificacaoTecnica).
 */
public class ConfirmarRemocaoEspecificacao extends ConfirmScreen {
}
