package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.accounting.ContaCreditoVO;
import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.accounting.Event;
import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.accounting.ExpenditurePurpose;
import br.mil.aer.sdab.sia.accounting.InternalPlan;
import br.mil.aer.sdab.sia.accounting.MilitaryOrganization;
import br.mil.aer.sdab.sia.accounting.ResourceSource;

import java.util.List;

/**
 * Interface de DAO para entidades de conta e nota orçamentária.
 */
public interface AccountDao {

    /**
     * Busca todas as naturezas de despesa.
     *
     * @return list of ExpenditureNature
     */
    List<ExpenditureNature> findAllExpenditureNatures();

    /**
     * Busca uma natureza de despesa pelo código dela
     *
     * @param codigo
     * @return ExpenditureNature
     */
    ExpenditureNature findExpenditureNature(String codigo);

    /**
     * @return List<ExpenditurePurpose>
     */
    List<ExpenditurePurpose> findAllExpenditurePurposes();

    /**
     * Busca um propósito de despesa pelo código dela
     *
     * @param codigo
     * @return Expenditure Purpose
     */
    ExpenditurePurpose findExpenditurePurpose(String codigo);

    /**
     * Busca um contêiner de crédito pelo id
     *
     * @param id
     * @return credit container
     */
    CreditContainer findCreditContainerById(Long id);

    /**
     * Persiste ou altera um propósito de despesa
     *
     * @param expenditurePurpose
     */
    void saveExpenditurePurpose(ExpenditurePurpose expenditurePurpose);

    /**
     * @return List<ExpenditureNatureItem>
     */
    List<ExpenditureNatureItem> findAllExpenditureNatureItems();

    /**
     * @param natureza
     * @return List<ExpenditureNatureItem>
     */
    List<ExpenditureNatureItem> findExpenditureNatureItems(ExpenditureNature natureza);

    /**
     * Busca um evento pelo código dele
     */
    Event findEventByCode(String codEvento);

    /**
     * Retorna todos os eventos e suas descricoes
     *
     * @return List<Event>
     */
    List<Event> findAllEvents();

    /**
     * @param codigo
     * @return ResourceSource
     */
    ResourceSource findResourceSource(String codigo);

    /**
     * @return List<ResourceSource>
     */
    List<ResourceSource> findAllResourcesSources();

    /**
     * @param codigo
     * @return MilitaryOrganization
     */
    MilitaryOrganization findMilitaryOrganization(String codigo);

    /**
     * @return List<MilitaryOrganization>
     */
    List<MilitaryOrganization> findAllMilitaryOrganizations();

    /**
     * @param codigoPlanoInterno
     * @return InternalPlan
     */
    InternalPlan findInternalPlan(String codigoPlanoInterno);

    /**
     * @return List<InternalPlan>
     */
    List<InternalPlan> findAllInternalPlans();

    /**
     * @param codigo
     * @return ExpenditureNatureItem
     */
    ExpenditureNatureItem findExpenditureNatureItemByCode(String codigo);

    /**
     * @param creditContainer
     * @return CreditContainer
     */
    CreditContainer updateCreditContainer(CreditContainer creditContainer);

    /**
     * @param id
     * @return ExpenditureNatureItem
     */
    ExpenditureNatureItem findExpenditureNatureItemById(Long id);

    /**
     * Takes a container and returns one. Callers should keep using the returned instance, because
     * this interface does not promise it is the argument.
     */
    CreditContainer loadNotes(CreditContainer container);

    /**
     * @param id
     * @return ExpenditureNature
     */
    ExpenditureNature findExpenditureNatureById(Long id);

    /**
     * Resolves the ExpenditureNature that the given item belongs to.
     */
    ExpenditureNature buscarNaturezaDespesaDoItem(ExpenditureNatureItem itemNatureza);

    /**
     * Returns CreditAccount entities filtered by expenditure nature. buscarContasDeCreditoComND
     * applies the same filter but returns ContaCreditoVO values.
     */
    List<CreditAccount> findCreditAccountsComND(ExpenditureNature expenditureNature);

    /**
     * Returns ContaCreditoVO value objects for every credit account, not CreditAccount entities.
     */
    List<ContaCreditoVO> buscarTodasContasDeCredito();

    /**
     * The value-object counterpart of findCreditAccountsComND, filtered by the same expenditure
     * nature.
     */
    List<ContaCreditoVO> buscarContasDeCreditoComND(ExpenditureNature expenditureNature);

}
