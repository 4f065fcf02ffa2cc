package br.mil.aer.sdab.sia.web.pages.pendencia;

import br.mil.aer.sdab.sia.siaweb.web.components.relatorios.RelatorioOSComponent;

/**
 * Page pendencia/relatorioOs/{idContrato}: the service execution order PDF.
 */
public class RelatorioOs extends RelatorioOSComponent {
}
