package br.mil.aer.sdab.sia.web.pages.relatorios;

/**
 * Page "relatorios/relatorioOficioLicitacao": the PDF of the licitação's ofício to the CJU.
 */
public class RelatorioOficioLicitacao extends br.mil.aer.sdab.sia.siaweb.web.components.relatorios.RelatorioOficioLicitacao {
}
