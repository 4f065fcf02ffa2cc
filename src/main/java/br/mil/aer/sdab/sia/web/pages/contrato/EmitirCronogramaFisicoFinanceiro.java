package br.mil.aer.sdab.sia.web.pages.contrato;

import br.mil.aer.sdab.sia.siaweb.web.components.relatorios.EmitirCronogramaFisicoFinanceiroComponent;

/**
 * Page contrato/emitirCronogramaFisicoFinanceiro/{idContrato}: the physical-financial schedule PDF.
 */
public class EmitirCronogramaFisicoFinanceiro extends EmitirCronogramaFisicoFinanceiroComponent {
}
