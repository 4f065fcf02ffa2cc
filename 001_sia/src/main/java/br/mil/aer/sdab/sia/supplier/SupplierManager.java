/*
 * Creates supplier-related objects (legal entity, natural person, bank info, representative),
 * persists and removes suppliers and representatives, and runs the lookups. The save and update
 * calls declare checked exceptions for a duplicate or invalid document number, and saving a
 * representative declares one for a duplicate name, so callers must handle each of them.
 */
package br.mil.aer.sdab.sia.supplier;

import br.mil.aer.sdab.sia.supplier.bankinfo.Bank;
import br.mil.aer.sdab.sia.supplier.bankinfo.BankInfo;
import br.mil.aer.sdab.sia.supplier.exceptions.NomeRepresentanteDuplicadoException;

import java.util.List;

public interface SupplierManager {

	public SupplierLegalEntity createSupplierLegalEntity();

	public SupplierNaturalPerson createSupplierNaturalPerson();

	public BankInfo createBankInformation();

	public SupplierRepresentative createSupplierRepresentative();

	/**
	 * saveSupplier and updateSupplier declare the same two checked exceptions, so one handler can
	 * serve both paths.
	 */
	public void saveSupplier(Supplier supplier)
			throws DocumentAlreadyExistsException, InvalidDocumentNumberException;

	public void updateSupplier(Supplier supplier)
			throws DocumentAlreadyExistsException, InvalidDocumentNumberException;

	public void removeSupplier(Supplier supplier);

	public void salvarRepresentante(SupplierRepresentative representative)
			throws NomeRepresentanteDuplicadoException;

	public Supplier findSupplier(Long id);

	public List<Bank> findAllBanks();

	public List<MarketSegment> findAllMarketSegments();

	public List<SupplierSearchResult> findSuppliers(
			SupplierSearchOptions options);

	/**
	 * Overload that takes the SupplierLegalEntity the new representative belongs to.
	 */
	public SupplierRepresentative createSupplierRepresentative(
			SupplierLegalEntity supplier);

	public SupplierRepresentative buscarRepresentantePorNomeEFornecedor(
			String nomeRepresentante, SupplierLegalEntity supplier);

	public List<SupplierRepresentative> buscarRepresentantesFornecedorResolvendoLazy(
			Long id);
	
}
