package br.mil.aer.sdab.sia.web.pages.tender;

import br.mil.aer.sdab.sia.siaweb.web.components.tender.ConfirmarCriacaoLicitacao;

/**
 * Page "tender/ConfirmarCriacaoLicitacao".
 */
public class ConfirmarCriacaoLicitacaoTender extends ConfirmarCriacaoLicitacao {
}
