/*
 * Lists the two delivery locations, SDAB and DCI, which a LocalEntrega converts to.
 */
package br.mil.aer.sdab.sia.noteorder;

public enum DeliveryLocation
{
    SDAB,
    DCI
}
