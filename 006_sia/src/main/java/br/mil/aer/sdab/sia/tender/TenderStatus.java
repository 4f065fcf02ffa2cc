package br.mil.aer.sdab.sia.tender;

public enum TenderStatus {

    /**
     * Indicates process managed
     */
    MANAGED,

    /**
     * Indicates process not managed
     */
    NOT_MANAGED,

    /**
     * Has no doc. isManaged is true only for MANAGED, so TenderSearchResult treats this as not
     * managed.
     */
    CANCELLED

}
