package br.mil.aer.sdab.sia.purchaserequisition;

/**
 * Tarefas alocadas a instância de Solicitação de Compra.
 * Por exemplo, cada divisão solicitante possui um conjunto
 * de tarefas que devem ser atendidas para o pleno funcionamento
 * do fluxo de trabalho.
 *
 * @see PurchaseRequest
 */
public enum PurchaseRequisitionTasks {
    /** Solicitado. */
    REQUEST,
    /** Validado. */
    VALIDATE,
    /** Conferido. */
    CONFER,
    /** Aprovado. */
    APPROVE,
    /** Cancelado. */
    CANCELED,
    /** Associado a uma licitação. */
    ASSOCIATE,
    /** Rejeitado. */
    REJECTED,
    /** Finalizado. */
    FINISHED;
}
