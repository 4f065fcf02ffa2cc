package br.mil.aer.sdab.sia.web.pages.tender;

/**
 * Page "tender/RelatorioNotaEmpenho": the SIAFI NE flat file of the note order whose id is the
 * context, as a download.
 */
public class RelatorioNotaEmpenhoTender extends br.mil.aer.sdab.sia.siaweb.web.components.tender.RelatorioNotaEmpenho {
}
