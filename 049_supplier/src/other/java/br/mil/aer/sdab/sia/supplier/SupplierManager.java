/*
 * Factory methods return new legal entities, natural persons, bank info and representatives.
 * saveSupplier and updateSupplier declare checked exceptions for duplicate or invalid document
 * numbers, while the finders return one supplier by id, all banks, all segments or search results.
 */
package br.mil.aer.sdab.sia.supplier;

import br.mil.aer.sdab.sia.supplier.bankinfo.Bank;
import br.mil.aer.sdab.sia.supplier.bankinfo.BankInfo;

import java.util.List;

public interface SupplierManager {

    SupplierLegalEntity createSupplierLegalEntity();

    SupplierNaturalPerson createSupplierNaturalPerson();

    BankInfo createBankInformation();

    SupplierRepresentative createSupplierRepresentative();

    void saveSupplier(Supplier supplier) throws DocumentAlreadyExistsException, InvalidDocumentNumberException;

    void updateSupplier(Supplier supplier) throws DocumentAlreadyExistsException, InvalidDocumentNumberException;

    void removeSupplier(Supplier supplier);

    Supplier findSupplier(Long id);

    List<Bank> findAllBanks();

    List<MarketSegment> findAllMarketSegments();

    List<SupplierSearchResult> findSuppliers(SupplierSearchOptions options);
}
