/*
 * Purchase request statuses for the search select, plus EMPTY meaning no filter.
 */
package br.mil.aer.sdab.sia.purchaserequisition.components.web.components;

public enum PurchaseRequestStatusEmpty {
    EMPTY,
    APPROVED,
    ASSOCIATED,
    CANCELED,
    CREATED,
    REJECTED,
    REQUESTED,
    CONFERED,
    VALID,
    PRINTED
}
