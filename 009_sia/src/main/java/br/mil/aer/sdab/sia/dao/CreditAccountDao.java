/*
 * Data access for credit accounts and their credit notes, covering lookup, save and update, plus
 * per-year reads of a credit container's transaction notes and initial balance.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.accounting.CreditNote;
import br.mil.aer.sdab.sia.accounting.TransactionNote;

import java.math.BigDecimal;
import java.util.List;

public interface CreditAccountDao {

    /**
     * Busca todas contas de crédito.
     * 
     * @return list of Credit Account
     */
    List<CreditAccount> findAllCreditAccounts();

    /**
     * Looks up an account matching the one passed in, unlike findCreditAccountById, which uses
     * only the id.
     */
    CreditAccount findCreditAccount(CreditAccount cont);

    void saveCreditAccount(CreditAccount ca);

    CreditAccount findCreditAccountById(Long id);

    List<TransactionNote> findNotes(CreditContainer credit, Integer year);

    /**
     * Returns the container's opening balance as a BigDecimal for the given year.
     */
    BigDecimal findInitialBalance(CreditContainer credit, Integer year);

    CreditAccount updateCreditAccount(CreditAccount ca);

    CreditNote saveCreditNote(CreditNote creditNote);

    CreditNote updateCreditNote(CreditNote creditNote);

}
