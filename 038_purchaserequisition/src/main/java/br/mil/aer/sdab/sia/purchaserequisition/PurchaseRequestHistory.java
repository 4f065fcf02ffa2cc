package br.mil.aer.sdab.sia.purchaserequisition;

import java.util.Date;

/**
 * Uma interface que representa o histórico de uma dada Solicitação de Compra.
 *
 * @see PurchaseRequest
 */
public interface PurchaseRequestHistory {

    /**
     * Retorna Solicitação de Compra associada a este histórico.
     *
     * @return Solicitação de Compra.
     */
    PurchaseRequest getPurchaseRequest();

    /**
     * Retorna usuário que efetuou a operação relativa a este histórico.
     *
     * @return Usuário que efetuou a operação.
     */
    String getUsername();

    /**
     * Retorna a data em que a operação descrita a Solicitação de Compra foi
     * executada.
     *
     * @return Data da operação.
     */
    Date getDate();

    /**
     * Retorna o estado em que a Solicitação de Compra se encontrava após a operação
     * descrita ser executada.
     *
     * @return Estado.
     */
    PurchaseRequestStatus getStatus();

    /**
     * Retorna o id representativo do evento histórico.
     *
     * @return id do ato. O id não diz nada sobre o evento.
     */
    Long getId();


    // Setters

    /**
     * Modifica a Solicitação de Compra associada a este histórico.
     *
     * @param request Solicitação de Compra associada
     */
    void setPurchaseRequest(PurchaseRequest request);

    /**
     * Modifica o usuário que efetuou a operação relativa a este histórico.
     *
     * @param username Usuário que efetuou a operação.
     */
    void setUsername(String username);

    /**
     * Modifica a data em que a operação descrita a Solicitação de Compra foi
     * executada.
     *
     * @param date Data da operação.
     */
    void setDate(Date date);

    /**
     * Modifica o estado em que a Solicitação de Compra se encontrava após a
     * operação descrita ser executada.
     *
     * @param status Estado.
     */
    void setStatus(PurchaseRequestStatus status);
}
