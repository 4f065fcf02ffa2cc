/*
 * Bank, agency and account number tagged with a BankInfoType, which Supplier uses as the key in
 * getBankInfo and setBankInfo.
 */
package br.mil.aer.sdab.sia.supplier.bankinfo;

public interface BankInfo {

    String getAgencyCode();

    void setAgencyCode(String agencyCode);

    Bank getBank();

    void setBank(Bank bank);

    String getAccountNumber();

    void setAccountNumber(String accountNumber);

    BankInfoType getBankInfoType();

    void setBankInfoType(BankInfoType bankInfoType);
}
