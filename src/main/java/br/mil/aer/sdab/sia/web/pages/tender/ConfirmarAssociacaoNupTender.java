package br.mil.aer.sdab.sia.web.pages.tender;

import br.mil.aer.sdab.sia.siaweb.web.components.tender.ConfirmarAssociacaoNup;

/**
 * Page "tender/ConfirmarAssociacaoNup".
 */
public class ConfirmarAssociacaoNupTender extends ConfirmarAssociacaoNup {
}
