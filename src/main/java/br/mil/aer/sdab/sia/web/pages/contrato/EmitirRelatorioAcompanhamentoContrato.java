package br.mil.aer.sdab.sia.web.pages.contrato;

import br.mil.aer.sdab.sia.siaweb.web.components.relatorios.EmitirRelatorioAcompanhamentoContratoComponent;

/**
 * Page contrato/emitirRelatorioAcompanhamentoContrato/{idContrato}: the contract follow-up PDF.
 */
public class EmitirRelatorioAcompanhamentoContrato extends EmitirRelatorioAcompanhamentoContratoComponent {
}
