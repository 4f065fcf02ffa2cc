package br.mil.aer.sdab.sia.purchaserequisition;

import br.mil.aer.sdab.sia.common.Money;

import java.math.BigDecimal;

/**
 * Um preço de referência é uma margem de um preço que deve ser estimado como um teto
 * para o valor atual de aquisição pretendido.
 *
 * @see Money
 * @see PurchaseRequestItem
 */
public interface ReferencePrice {
    /** O id do preço de referência. */
    Long getId();

    /** Retorna o Preço de Referência. */
    Money getReferencePrice();

    /** Modifica o Preço de Referência. */
    void setReferencePrice(Money referencePrice);

    /**
     * Modifica o Preço de Referência.
     * @param referencePrice valor de um preço.
     */
    void setReferencePrice(BigDecimal referencePrice);
}
