package br.mil.aer.sdab.sia.purchaserequisition;

import java.util.Arrays;
import java.util.List;

/**
 * Status através do qual uma Solicitação de Compra pode passar.
 *
 * @see PurchaseRequest
 */
public enum PurchaseRequestStatus {
    /**
     * Criado, armazenado no BD e não requesitado, não visível para os
     * conferencistas.
     */
    CREATED,
    /**
     * Solicitado pelo usuário. Deve aparecer para os usuários de verificação.
     */
    REQUESTED,
    /**
     * Cancelado pelo dono.
     */
    CANCELED,
    /**
     * Conferido, aguardando validação.
     */
    CONFERED,
    /**
     * Válido, aguardando aprovação.
     */
    VALID,
    /**
     * Aprovado, aguardando compra.
     */
    APPROVED,
    /**
     * Rejeitado por quaisquer usuários.
     *
     */
    REJECTED,
    /**
     * Associado a licitação por um gestor do órgão de licitação.
     *
     */
    ASSOCIATED,
    /**
     * Impresso, após associado a licitação.
     */
    PRINTED;

    /**
     * Retorna o estado da Solicitação de Compra correspondente a uma tarefa do
     * processo.
     *
     * @param task Tarefa.
     * @return Estado da Solicitação de Compra.
     * @see PurchaseRequest
     */
    public static PurchaseRequestStatus processValueOf(PurchaseRequisitionTasks task) {
        PurchaseRequestStatus value = null;
        // Maps a task to the status a request is in when that task comes next. For example, CONFER
        // gives REQUESTED and APPROVE gives VALID. A task without a case yields null, and a null
        // task throws NullPointerException at the switch.
        switch (task) {
        case REQUEST:
            value = CREATED;
            break;
        case CONFER:
            value = REQUESTED;
            break;
        case VALIDATE:
            value = CONFERED;
            break;
        case APPROVE:
            value = VALID;
            break;
        case ASSOCIATE:
            value = APPROVED;
            break;
        case CANCELED:
            value = CANCELED;
            break;
        case REJECTED:
            value = REJECTED;
            break;
        case FINISHED:
            value = ASSOCIATED;
            break;
        default:
            break;
        }

        return value;
    }

    /**
     * Retorna a lista de status em que é possível associar um PAM a P.A. Todo PAM
     * associado é um P.A mas nem todo P.A possui PAM associado
     *
     * @return lista de status em que é possível associar o PAM
     */
    public static List<PurchaseRequestStatus> statusEmQueEhPossivelAssociar() {
        // Arrays.asList returns a fixed-size list, so add or remove on it throws
        // UnsupportedOperationException. A new list is built on each call.
        return Arrays.asList(CONFERED, VALID, APPROVED, ASSOCIATED);
    }

}
