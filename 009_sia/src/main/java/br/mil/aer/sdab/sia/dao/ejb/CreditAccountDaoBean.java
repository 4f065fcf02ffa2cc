/*
 * Stores and looks up credit accounts and credit notes, and gives a yearly view of the transaction
 * notes booked against a credit container. findNotes runs two queries for one year and
 * concatenates their results. findInitialBalance reuses it for the preceding year and sums the
 * values. Saves use persist and updates use merge on the injected "sia" EntityManager.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.accounting.CreditNote;
import br.mil.aer.sdab.sia.accounting.TransactionNote;
import br.mil.aer.sdab.sia.accounting.ejb.CreditNoteBean;
import br.mil.aer.sdab.sia.dao.CreditAccountDao;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding="CreditAccountDaoBean/local")
public class CreditAccountDaoBean implements CreditAccountDao, Serializable {

	private static final long serialVersionUID = -8553060851621984154L;
	@PersistenceContext(unitName = "sia")
    private EntityManager em;
	
	
	public List<CreditAccount> findAllCreditAccounts() {
        Query query = em.createQuery("FROM CreditAccountBean");
        return query.getResultList();
    }

    /**
     * Looks an account up by six fields, comparing related entities by their code. The argument's
     * expenditure nature, internal plan, military organization and source must be non-null because
     * each is dereferenced. Returns the first match or null.
     */
    public CreditAccount findCreditAccount(CreditAccount creditAccount) {
    	Query query = em.createQuery("FROM CreditAccountBean cab WHERE cab.expenditureNature.code = :expenditureNature" +
    			" AND cab.internalPlan.code = :internalPlan" +
    			" AND cab.militaryOrganization.code = :militaryOrganization" +
    			" AND cab.nationalLevel = :nationalLevel" +
    			" AND cab.source.code = :source" +
    			" AND cab.workPlanSummary = :workPlanSummary");
    	query.setParameter("expenditureNature", creditAccount.getExpenditureNature().getCode());
    	query.setParameter("internalPlan", creditAccount.getInternalPlan().getCode());
    	query.setParameter("militaryOrganization", creditAccount.getMilitaryOrganization().getCode());
    	query.setParameter("nationalLevel", creditAccount.getNationalLevel());
    	query.setParameter("source", creditAccount.getSource().getCode());
    	query.setParameter("workPlanSummary", creditAccount.getWorkPlanSummary());
    	
    	List<CreditAccount> l = query.getResultList();
    	if ((l != null) && (!l.isEmpty()))
    		return l.get(0);
    	else
    		return null;
    }
    
    public void saveCreditAccount(CreditAccount creditAccount) {
    	em.persist(creditAccount);
    }
    
    /**
     * Gives the same result as a find by id, but through a query: null when no row has the id.
     */
    public CreditAccount findCreditAccountById(Long id) {
    	Query query = em.createQuery("FROM CreditAccountBean cab WHERE cab.id = :id ");
    	query.setParameter("id", id);
    	List<CreditAccount> l = query.getResultList();
    	if ((l != null) && (!l.isEmpty())) {
    		return l.get(0);
    	}
    	return null;
    }
    
    /**
     * The result holds the credit-note items whose parent creditNote was issued in the year,
     * ordered by that date. After them come the note-order transaction notes of the year, in their
     * own date order, so the combined list is not sorted as a whole.
     */
    public List<TransactionNote> findNotes(CreditContainer creditContainer, Integer year) {
    	// Procura itens de nota de crédito emitidos no ano especificado
    	Query query = em.createQuery("FROM CreditNoteItemBean tnb WHERE tnb.creditContainer = :creditContainer AND YEAR(tnb.creditNote.emissionDate) = :year ORDER BY tnb.creditNote.emissionDate ");
    	query.setParameter("creditContainer", creditContainer);
    	query.setParameter("year", year);
    	List<TransactionNote> creditNotes = query.getResultList();
    	
    	// Procura notas de empenho emitidas no ano especificado
    	query = em.createQuery("FROM NoteOrderTransactionNoteBean tnb WHERE tnb.creditContainer = :creditContainer AND YEAR(tnb.emissionDate) = :year ORDER BY tnb.emissionDate ");
    	query.setParameter("creditContainer", creditContainer);
    	query.setParameter("year", year);
    	List<TransactionNote> noteOrderNotes = query.getResultList();
    	
    	// The second list is appended to the first query's result list, and that list is returned.
    	creditNotes.addAll(noteOrderNotes);
    	return creditNotes;
    }
    
    /**
     * Soma os valores das notas emitidas no ano anterior ao informado.
     * @param creditContainer Conta orçamentária a ser verificada
     * @param year Ano da verificação será o ano anterior ao valor passado como parâmetro.
     * @return soma dos valores das notas do ano anterior
     */
    public BigDecimal findInitialBalance(CreditContainer creditContainer, Integer year) {
    	// --year changes only the local boxed copy, so for year Y the notes of Y - 1 are summed
    	// and the caller's value is untouched.
    	List<TransactionNote> notes = findNotes(creditContainer, --year);

		// Starting at zero means a year with no notes yields BigDecimal.ZERO.
		BigDecimal initialBalance = BigDecimal.ZERO;
		for (TransactionNote transactionNote : notes) {
			initialBalance = initialBalance.add(transactionNote.getValue());
		}
		
    	return initialBalance;
    }

	public CreditAccount updateCreditAccount(CreditAccount creditAccount) {
		return em.merge(creditAccount);
	}

    /**
     * The find relies on getId() being set once persist returns; within the persistence context it
     * yields the managed instance.
     */
    public CreditNote saveCreditNote(CreditNote creditNote) {
    	em.persist(creditNote);
    	return em.find(CreditNoteBean.class, creditNote.getId());
    }
    
    public CreditNote updateCreditNote(CreditNote creditNote) {
    	return em.merge(creditNote);
    }
}
