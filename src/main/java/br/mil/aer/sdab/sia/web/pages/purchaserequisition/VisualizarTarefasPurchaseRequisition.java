package br.mil.aer.sdab.sia.web.pages.purchaserequisition;

import br.mil.aer.sdab.sia.purchaserequisition.components.web.components.VisualizarTarefas;

/**
 * Page "purchaserequisition/VisualizarTarefas": the tasks of the annual work plan a PAM is tied
 * to; reached from the PAM view and the print page.
 */
public class VisualizarTarefasPurchaseRequisition extends VisualizarTarefas {
}
