package br.mil.aer.sdab.sia.web.pages.contrato;

import br.mil.aer.sdab.sia.siaweb.web.components.relatorios.EmitirRelatorioAcompanhamentoContratoComponent;

/**
 * Page contrato/emitirRelatorioAcompanhamento/{idContrato} (the class loses its folder suffix): the contract
 * follow-up PDF.
 */
public class EmitirRelatorioAcompanhamentoContrato extends EmitirRelatorioAcompanhamentoContratoComponent {
}
