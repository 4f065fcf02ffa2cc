/*
 * Stateless JPA data access for tenders, tender processes and legal reasons through the "sia"
 * persistence unit. Finders that return object graphs call size() on lazy collections so the data
 * is loaded before the entity leaves the transaction. The filter search appends clauses to "WHERE
 * 1 = 1" and then binds only the parameters whose filter values are set, repeating the same null
 * checks in the same order.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.dao.TenderDao;
import br.mil.aer.sdab.sia.noteorder.NoteOrderStatus;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.tender.LegalReason;
import br.mil.aer.sdab.sia.tender.ProcessPrice;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderFilter;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.tender.ejb.LegalReasonBean;
import br.mil.aer.sdab.sia.tender.ejb.TenderBean;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TemporalType;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "TenderDaoBean/local")
public class TenderDaoBean implements TenderDao, Serializable {	

	private static final long serialVersionUID = -4173020031515222238L;

	@PersistenceContext(unitName = "sia")
	protected EntityManager em;

	public Tender saveTender(Tender tender) {
		em.persist(tender);
		return tender;
	}

	public Tender updateTender(Tender tender) {
		// Returns the managed copy produced by merge; further changes belong on that copy, not on
		// the argument.
		return em.merge(tender);
	}

	public Tender findTenderById(Long tenderId) {
        TenderBean tender = em.find(TenderBean.class, tenderId);
        if (tender != null)
            resolveLazy(tender);
        return tender;
    }

	public void resolveLazy(Tender tender) {
		// Loads purchase requests and note orders; the cast requires the given tender to be a
		// TenderBean, otherwise a ClassCastException is thrown.
		tender.getPurchaseRequests().size();
        ((TenderBean) tender).getNoteOrders().size();
    }

	@SuppressWarnings("unchecked")
	public List<Tender> getTenderList() {
		Query query = em.createQuery("FROM TenderBean AS t ORDER BY t.uniqueProcessNumber");
		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	public List<Tender> searchTenders(TenderFilter filter) {
		StringBuffer queryString = new StringBuffer();
		queryString.append("FROM TenderBean tender WHERE 1 = 1 ");

		// Each non-null filter adds a clause here and binds its parameter below; both checks must
		// agree or the query fails on a missing or unknown parameter.
		if (filter.getProcessNumber()!=null)
			queryString.append(" AND uniqueProcessNumber like :nup ");
		if (filter.getUser()!=null)
			queryString.append(" AND username = :user ");
		if (filter.getStatus()!=null)
			queryString.append(" AND status = :searchManage ");
		if (filter.getDescricao()!=null)
			queryString.append(" AND description LIKE :description ");
		// The year is compared with year(tender.date) and parsed with Integer.parseInt below, so a
		// non-numeric year throws NumberFormatException.
		if (filter.getAno()!=null)
			queryString.append(" AND year(tender.date) = :ano");
		if (filter.getDataInicial()!=null)
			queryString.append(" AND tender.date >= :dataInicial");
		if (filter.getDataFinal()!=null)
			queryString.append(" AND tender.date < :dataFinal");


		Query query = em.createQuery(queryString.toString());

		if (filter.getProcessNumber()!=null)
			query.setParameter("nup", "%" + filter.getProcessNumber() + "%");
		if (filter.getUser()!=null)
			query.setParameter("user", filter.getUser());
		if (filter.getStatus()!=null)
			query.setParameter("searchManage", filter.getStatus());
		if (filter.getDescricao()!=null)
			query.setParameter("description", "%" + filter.getDescricao() + "%");
		if (filter.getAno()!=null)
			query.setParameter("ano", Integer.parseInt(filter.getAno()));
		if (filter.getDataInicial()!=null)
			query.setParameter("dataInicial", filter.getDataInicial(), TemporalType.DATE);
		// The final date becomes inclusive by moving it one day ahead and comparing with "<": a
		// final date of 10 March binds 11 March, so a tender dated any time on 10 March still
		// matches.
		if (filter.getDataFinal()!=null) {
	        Calendar c = Calendar.getInstance();
	        c.setTime(filter.getDataFinal());
	        c.add(Calendar.DAY_OF_YEAR, 1);
			query.setParameter("dataFinal", c.getTime(), TemporalType.DATE);
		}
		
		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	public TenderProcessBase findTenderProcessById(Long processId) {
		Query query = em.createQuery("FROM TenderProcessBaseBean process where process.id = :id");
		// getSingleResult throws NoResultException when no process has the id.
		return (TenderProcessBase)query.setParameter("id", processId).getSingleResult();
	}

	public LegalReason findLegalReasonById(Long id) {
		return em.find(LegalReasonBean.class, id);
	}

	@SuppressWarnings("unchecked")
	public List<LegalReason> findLegalReasons(TenderProcessType type) {
		Query query = em.createQuery("from LegalReasonBean where type = :type");
		query.setParameter("type", type);
		return query.getResultList();
	}

	public LegalReason saveLegalEntity(LegalReason legalReason) {
		em.persist(legalReason);
		return legalReason;
	}

	@SuppressWarnings({ "unchecked", "deprecation" })
	public List<Tender> findTendersWithoutNoteOrderByYear(int year) {
		// Returns tenders dated within the year that have no note order in a status other than
		// CREATED, so a tender with no note orders, or with only CREATED ones, is included.
		Query query = em.createQuery(
			"SELECT tender " +
			"FROM TenderBean tender" +
			"\t WHERE tender.date >= :startDate " +
			"\t AND tender.date <= :endDate " +
			"\t AND tender NOT IN " +
			"\t (SELECT DISTINCT noteOrder.tender " +
			"\t  FROM NoteOrderBean noteOrder " +
			"\t  WHERE noteOrder.status <> :status)");

	   	// The range runs from midnight on 1 January to 23:59:59 on 31 December of the given year,
	   	// compared with >= and <=.
	   	Calendar startDate = Calendar.getInstance();
	   	startDate.set(Calendar.YEAR, year);
	   	startDate.set(Calendar.MONTH, Calendar.JANUARY);
	   	startDate.set(Calendar.DAY_OF_YEAR, 1);
	   	startDate.set(Calendar.HOUR_OF_DAY, 0);
	   	startDate.set(Calendar.MINUTE, 0);
	   	startDate.set(Calendar.SECOND, 0);
	   	startDate.set(Calendar.MILLISECOND, 0);

	   	Calendar endDate = Calendar.getInstance();
	   	endDate.set(Calendar.YEAR, year);
	   	endDate.set(Calendar.MONTH, Calendar.DECEMBER);
	   	endDate.set(Calendar.DAY_OF_MONTH, 31);
	   	endDate.set(Calendar.HOUR_OF_DAY, 23);
	   	endDate.set(Calendar.MINUTE, 59);
	   	endDate.set(Calendar.SECOND, 59);

	   	query.setParameter("status", NoteOrderStatus.CREATED);
	   	query.setParameter("startDate", startDate, TemporalType.TIMESTAMP);
	   	query.setParameter("endDate", endDate, TemporalType.TIMESTAMP);

		return query.getResultList();
	}

	public Tender findTenderByPurchaseRequest(PurchaseRequest purchaseRequest) {
		// Finds the tender whose purchase request collection contains the request; getSingleResult
		// throws when no tender or more than one tender holds it.
		Query query = em.createQuery(
				"SELECT tender " +
				"FROM TenderBean tender " +
				"WHERE  :request MEMBER OF tender.purchaseRequests");
		query.setParameter("request", purchaseRequest);

		return (Tender) query.getSingleResult();
	}

	@SuppressWarnings("unchecked")
	public TenderProcess findFullTenderProcessById(Long processId) {
		Query query = em.createQuery("FROM TenderProcessBean process where process.id = :id");
		TenderProcess process = (TenderProcess) query.setParameter("id", processId).getSingleResult();
		// Loads the prices with their supplier prices, then the tender's purchase requests with
		// their items and, when a credit container exists, its notes, so the whole process can be
		// read after the transaction ends.
		process.getPrices().size();

		for (ProcessPrice price : process.getPrices()) {
			price.getSupplierPrices().size();
		}

		process.getTender().getPurchaseRequests().size();

		for (PurchaseRequest pam : process.getTender().getPurchaseRequests()) {
			if (pam.getRelatedCreditContainer() != null)
				pam.getRelatedCreditContainer().getNotes().size();
			pam.getPurchaseRequestItems().size();
		}

		return process;
	}

	@SuppressWarnings("unchecked")
	public boolean findTenderByUniqueProcessNumber(String uniqueProcessNumber) {
		// Returns true when at least one tender already uses the unique process number.
		Query query = em.createQuery("FROM TenderBean tender where tender.uniqueProcessNumber = :uniqueprocessnumber");
		List<TenderBean> tenders = query.setParameter("uniqueprocessnumber", uniqueProcessNumber).getResultList();
		return !tenders.isEmpty();
	}
}
