/*
 * Slot a BankInfo fills on a Supplier: main or alternative account.
 */
package br.mil.aer.sdab.sia.supplier.bankinfo;

public enum BankInfoType {
    MAIN,
    ALTERNATIVE
}
