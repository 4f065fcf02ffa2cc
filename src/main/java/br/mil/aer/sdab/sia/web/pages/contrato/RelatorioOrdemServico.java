package br.mil.aer.sdab.sia.web.pages.contrato;

/**
 * Page contrato/relatorioOrdemServico/{idContrato}: the service order PDF.
 */
public class RelatorioOrdemServico extends br.mil.aer.sdab.sia.siaweb.web.components.relatorios.RelatorioOrdemServico {
}
