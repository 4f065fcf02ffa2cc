package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.address.City;
import br.mil.aer.sdab.sia.address.State;
import br.mil.aer.sdab.sia.supplier.MarketSegment;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.supplier.SupplierLegalEntity;
import br.mil.aer.sdab.sia.supplier.SupplierRepresentative;
import br.mil.aer.sdab.sia.supplier.SupplierSearchOptions;
import br.mil.aer.sdab.sia.supplier.SupplierSearchResult;
import br.mil.aer.sdab.sia.supplier.bankinfo.Bank;

import java.util.List;

/**
 * Data access object for suppliers.
 *
 */
public interface SupplierDao {

    /**
     * Searches all banks registered in the system.
     *
     * @return list of banks.
     */
    List<Bank> findAllBanks();

    /**
     * Search for cities of the informed state.
     *
     * @param state
     *            the state.
     * @return list of cities in the informed state.
     */
    List<City> findCities(State state);

    /**
     * Search all states registered in the system.
     *
     * @return list of states.
     */
    List<State> findAllStates();

    /**
     * Search a state with the informed acronym.
     *
     * @return state.
     */
    State findState(String acronym);

    /**
     * Searches for all suppliers that meet the search criteria specified by the argument.
     *
     * @param options
     *            the criteria required to perform the search.
     * @return list of suppliers.
     */
    List<SupplierSearchResult> findSuppliers(SupplierSearchOptions options);

    /**
     * Verifies whether exists a supplier with the id.
     *
     * @param idRegistry
     *            the id.
     * @return true if exists supplierwith the id. False otherwise.
     */
    boolean existsSupplierWithDocument(String idRegistry);

    /**
     * Verifies whether exists a supplier with the id different of the id of the supplier informed.
     *
     * @param idRegistry
     *            the id of the registry.
     * @param supplierId
     *            the id of the supplier.
     * @return true if exists supplierwith the id. False otherwise.
     */
    boolean existsSupplierWithDocument(String idRegistry, Long supplierId);

    /**
     * Remove o fornecedor do banco de dados.
     *
     * @param selectedSupplier
     *            a instancia do fornecedor que sera removida
     *
     */
    void removeSupplier(Supplier selectedSupplier);

    /**
     * Searches all entry of company type.
     *
     * @return the company type list.
     */
    List<MarketSegment> findAllMarketSegments();

    /**
     * Save given supplier.
     *
     * @param supplier
     *            Supplier to be saved.
     */
    void saveSupplier(Supplier supplier);

    /**
     * Save given representative to data base.
     *
     * @param representative
     *            Representative.
     */
    void salvarRepresentante(SupplierRepresentative representative);

    /**
     * Update given supplier.
     *
     * @param supplier
     *            Supplier to be saved.
     */
    void updateSupplier(Supplier supplier);

    /**
     * Returns the supplier with specified primary key from data base.
     *
     * @param supplierId
     *            Supplier primary key.
     * @return Supplier with specified pk.
     */
    Supplier findSupplier(Long supplierId);

    /**
     * Returns the representative of supplier with specified name from data base.
     *
     * @param name
     *            Representative name.
     * @param supplier
     *            Supplier to which the representative belongs.
     * @return Representative with specified name of supplier.
     */
    SupplierRepresentative buscarRepresentantePorNomeEFornecedor(String name, SupplierLegalEntity supplier);

}
