/*
 * Bank with a code and description, as listed by findAllBanks.
 */
package br.mil.aer.sdab.sia.supplier.bankinfo;

public interface Bank {

    String getCode();

    String getDescription();
}
