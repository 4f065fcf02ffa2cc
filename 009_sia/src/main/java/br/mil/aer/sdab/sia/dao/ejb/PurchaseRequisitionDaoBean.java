/*
 * Stateless session bean that reads and writes purchase requests, their items, their history and
 * cost centers through the "sia" persistence unit. The search methods build JPQL text piece by
 * piece, adding a condition only for each filter that is given. They then bind exactly the same
 * set of named parameters, because JPA rejects a parameter the query does not name and fails on a
 * named one left unbound. Year filters come in pairs: generateYearFilterSQL writes the
 * :yearStart/:yearEnd conditions and setYearFilterParams binds them. findPurchaseRequest also
 * walks the loaded items to force lazy associations to load.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.dao.PurchaseRequisitionDao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestHistory;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestItem;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.purchaserequisition.ejb.PurchaseRequestItemBean;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.DivisaoService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TemporalType;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "PurchaseRequisitionDaoBean/local")
public class PurchaseRequisitionDaoBean implements PurchaseRequisitionDao, Serializable{

	private static final long serialVersionUID = 8238752457961958330L;

	@PersistenceContext(unitName="sia") 		
	EntityManager em;
	
	@EJB(mappedName="siauser/DivisaoServiceBean/remote")	
	DivisaoService sectionService;
	
	@Override
	public PurchaseRequestItem findPurchaseRequestItem(Long id) {
		// find uses the concrete entity class and returns null when no item has that id.
		return em.find(PurchaseRequestItemBean.class, id);
	}

	@Override
	public PurchaseRequest findPurchaseRequest(Long id) {
		
		// LEFT JOIN FETCH loads the items in the same query, even when there are none. DISTINCT
		// collapses the one row per item back to a single request. getSingleResult throws
		// NoResultException when no request has the id.
		Query query = em.createQuery("SELECT DISTINCT pr FROM PurchaseRequestBean AS pr LEFT JOIN FETCH pr.purchaseRequestItems "
				+ "WHERE pr.id = :id");
		query.setParameter("id", id);
	
		return resolveLazy((PurchaseRequest) query.getSingleResult());
	}

	@Override
	public void savePurchaseRequest(PurchaseRequest request) {
		
		// persist makes the given instance itself managed, so callers keep using the object they
		// passed in.
		em.persist(request);
	}

	@Override
	public PurchaseRequest updatePurchaseRequest(PurchaseRequest purchaseRequest) {
				
		// merge copies the state onto a managed instance and returns it; the argument stays
		// detached, so callers must keep the returned object.
		return em.merge(purchaseRequest);
	}


	/**
	 * Orders cost centers so that those used by the section's requests come first, newest request
	 * first, followed by every other cost center in description order.
	 */
	@Override
	public List<CostCenter> findAllCostCentersLastUsedFirst(Divisao section) {
		StringBuffer jpql = new StringBuffer();
		Query allCostCenterQuery = em.createQuery(" FROM CostCenterBean c ORDER BY c.description");
		List<CostCenter> todosoOsCustos = allCostCenterQuery.getResultList();
		 
		// The creation date is selected alongside the cost center so it can drive ORDER BY.
		// DISTINCT then applies to the pair, so one cost center can come back once per request
		// date.
		jpql.append(" SELECT DISTINCT item.costCenter, item.purchaseRequest.creationDate");
		jpql.append(" FROM PurchaseRequestItemBean item ");
		jpql.append(" WHERE item.purchaseRequest.sectionCode = :sectionCode ");
		jpql.append("ORDER BY item.purchaseRequest.creationDate DESC");
		
		Query lastUsedQuery = em.createQuery(jpql.toString());
		lastUsedQuery.setParameter("sectionCode", section.getCode());
		
		@SuppressWarnings("unchecked")
		List<Object[]> ultimosCentrosCustoUsados = lastUsedQuery.getResultList();
		
		List<CostCenter> orderedCostCenters = new ArrayList<CostCenter>();
		for(Object[] objects: ultimosCentrosCustoUsados)
		{
			CostCenter cc = (CostCenter) objects[0];
			// Keeping only the first occurrence leaves each used cost center at the position of
			// its newest use; contains and removeAll rely on CostCenter equality. Example: rows
			// (B, newer), (A), (B, older) give [B, A]; with all centers [A, B, C] by description,
			// removeAll leaves [C], so the result is [B, A, C].
			if (!orderedCostCenters.contains(cc))
			{
				orderedCostCenters.add(cc);
			}
		}
		
		todosoOsCustos.removeAll(orderedCostCenters);
		orderedCostCenters.addAll(todosoOsCustos);
		
		
		return orderedCostCenters;
	}


	/**
	 * Returns the ten items whose requests were created most recently, across all sections.
	 */
	@Override
	public List<PurchaseRequestItem> findLastUsedItems() {

		StringBuffer jpql = new StringBuffer();
		jpql.append(" SELECT item");
		jpql.append(" FROM PurchaseRequestItemBean AS item");
		jpql.append(" ORDER BY item.purchaseRequest.creationDate DESC ");

		Query query = em.createQuery(jpql.toString());
		query.setMaxResults(10);
		
		return query.getResultList();
	}

	
	@Override
	public List<PurchaseRequestItem> findItemsByYearSectionDescription(String sectionCode, int year, String description) {
		
		StringBuffer jpql = new StringBuffer();
		jpql.append(" SELECT item ");
		jpql.append(" FROM PurchaseRequestItemBean as item ");
		// 1 = 1 is always true, so each optional filter below can start with AND, whatever
		// combination is given.
		jpql.append(" WHERE 1 = 1 ");
		
		if (description != null) {
			jpql.append(" AND item.description LIKE :itemDesc ");
		}		
		if (sectionCode != null) {
			jpql.append(" AND item.purchaseRequest.sectionCode = :sectionCode ");
		}
		// A year of 0 means no year filter.
		if (year != 0) {
			generateYearFilterSQL(jpql, "item.purchaseRequest.creationDate");
		}		
		
		// Ordered by request creation date, with the item id breaking ties.
		jpql.append("ORDER BY item.purchaseRequest.creationDate, item.id");
		
		Query query = em.createQuery(jpql.toString());
		
		if (description != null) {
			// Wrapping the text in % makes a substring match, so paper becomes %paper%.
			query.setParameter("itemDesc", "%" + description + "%");
		}
		if (sectionCode != null) {
			query.setParameter("sectionCode", sectionCode);
		}
		if (year != 0) {
			setYearFilterParams(year, query);
		}
				
		return query.getResultList();
	}


	/**
	 * Follows the same optional-filter pattern as the item search. Null strings, a null status and
	 * year 0 each turn off their filter; with none given, every request is returned.
	 */
	@Override
	public List<PurchaseRequest> findRequestsByYearSectionNumberStatus(String section, int year, String number, PurchaseRequestStatus status) {

		StringBuffer jpql = new StringBuffer();
		jpql.append("SELECT request FROM PurchaseRequestBean request WHERE 1 = 1 ");

		if (section != null) {
			jpql.append(" AND sectionCode = :section");
		}
		
		if (number != null) {
			jpql.append(" AND request.number = :number ");
		}
		
		if (year != 0) {
			generateYearFilterSQL(jpql, "request.creationDate");
		}
		
		if (status != null) {
			jpql.append(" AND request.status = :status ");
		}

		Query query = em.createQuery(jpql.toString());

		if (number != null) {
			query.setParameter("number", number);
		}
		if (year != 0) {
			setYearFilterParams(year, query);
		}
		if (status != null) {
			query.setParameter("status", status);
		}
		if (section != null) {
			query.setParameter("section", section);
		}

		return query.getResultList();
	}


	/**
	 * Writes an inclusive range on the given date path. setYearFilterParams must bind both
	 * parameters on the query built from this text.
	 */
	private void generateYearFilterSQL(StringBuffer jpql, String creationDatePath) {
		jpql.append(" AND " + creationDatePath + " >= :yearStart ");
		jpql.append(" AND " + creationDatePath + " <= :yearEnd ");
	}

	/**
	 * Bounds run from January 1 to December 31 of the given year, bound as timestamps. The bounds
	 * cover the whole year, from 00:00:00.000 on January 1 to 23:59:59.999 on December 31.
	 */
	private void setYearFilterParams(int year, Query query) {
		// getInstance starts from the current time in the default time zone, so every field is
		// overwritten below; that zone decides which instants are bound.
		Calendar yearStart = Calendar.getInstance();
		Calendar yearEnd = Calendar.getInstance();

		yearStart.set(Calendar.YEAR, year);
		yearStart.set(Calendar.DAY_OF_MONTH, 1);
		yearStart.set(Calendar.MONTH, Calendar.JANUARY);
		yearStart.set(Calendar.HOUR_OF_DAY, 0);
		yearStart.set(Calendar.MINUTE, 0);
		yearStart.set(Calendar.SECOND, 0);
		yearStart.set(Calendar.MILLISECOND, 0);

		yearEnd.set(Calendar.YEAR, year);
		yearEnd.set(Calendar.DAY_OF_MONTH, 31);
		yearEnd.set(Calendar.MONTH, Calendar.DECEMBER);
		yearEnd.set(Calendar.HOUR_OF_DAY, 23);
		yearEnd.set(Calendar.MINUTE, 59);
		yearEnd.set(Calendar.SECOND, 59);
		yearEnd.set(Calendar.MILLISECOND, 999);

		query.setParameter("yearStart", yearStart, TemporalType.TIMESTAMP);
		query.setParameter("yearEnd", yearEnd, TemporalType.TIMESTAMP);
	}
	
	/**
	 * Works like findRequestsByYearSectionNumberStatus but keeps only requests whose associated
	 * flag is false. That condition is also the base WHERE that the appended AND clauses extend.
	 */
	@Override
	public List<PurchaseRequest> findRequestsByYearSectionNumberStatusAndDisassociated(String section, int year,	String number, PurchaseRequestStatus status)
	{
		StringBuffer jpql = new StringBuffer();
		jpql.append("SELECT request FROM PurchaseRequestBean request WHERE request.associated = false");

		if (section != null) {
			jpql.append(" AND sectionCode = :section");
		}
		
		if (number != null) {
			jpql.append(" AND request.number = :number ");
		}
		
		if (year != 0) {
			generateYearFilterSQL(jpql, "request.creationDate");
		}
		
		if (status != null) {
			jpql.append(" AND request.status = :status ");
		}

		Query query = em.createQuery(jpql.toString());

		if (number != null) {
			query.setParameter("number", number);
		}
		if (year != 0) {
			setYearFilterParams(year, query);
		}
		if (status != null) {
			query.setParameter("status", status);
		}
		if (section != null) {
			query.setParameter("section", section);
		}

		return query.getResultList();
		
	}

	@Override
	public List<PurchaseRequestHistory> findHistory(PurchaseRequest request) {
		
		// Returns the history rows of one request, oldest first by their date.
		Query query = em.createQuery("SELECT history FROM PurchaseRequestHistoryBean history " +
									 "WHERE history.purchaseRequest = :purchaseRequest ORDER BY history.date");
		query.setParameter("purchaseRequest", request);
		
		return query.getResultList();
	}

	@Override
	public List<PurchaseRequest> findNotAssociatedPAMsByYear(int year) {
		// Builds its own calendar bounds for the year instead of using the shared year-filter
		// helpers.
		Query query = em.createQuery("SELECT request " +
				 "FROM PurchaseRequestBean request " +
				 "WHERE request.associated = FALSE " +
				 "AND request.creationDate >= :startDate " +
				 "AND request.creationDate <= :endDate");
		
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

		query.setParameter("startDate", startDate, TemporalType.TIMESTAMP);
		query.setParameter("endDate", endDate, TemporalType.TIMESTAMP);
		
		return query.getResultList();
	}

	@Override
	public String findTenderByPurchaseRequest(PurchaseRequest purchaseRequest) {
		
		
		// MEMBER OF matches tenders whose purchaseRequests collection contains this request.
		Query query = em.createQuery("SELECT tender FROM TenderBean tender " +
				 "WHERE  :request MEMBER OF tender.purchaseRequests");
		query.setParameter("request", purchaseRequest);
		
		List<Tender> resultados = query.getResultList();
		
		// Only the first returned tender is used; with no ORDER BY, the database decides which one
		// that is when several match. An empty string, not null, signals that no tender holds the
		// request.
		if(resultados != null && !resultados.isEmpty()) {
			Tender tender= resultados.get(0);
			
			return tender.getUniqueProcessNumber();
		}
		
		
		return "";
	}
	
	/**
	 * Calling size() on sistemasCliente makes the provider load that lazy collection for each
	 * item's ObjetoLicitacao family while the persistence context is open, so callers can read it
	 * later. Items without an ObjetoLicitacao are skipped.
	 */
	private PurchaseRequest resolveLazy(PurchaseRequest pam) {
		for (PurchaseRequestItem item : pam.getPurchaseRequestItems()) {
			if(item.getObjetoLicitacao() != null) {
				item.getObjetoLicitacao().getFamilia().getSistemasCliente().size();
			}
		}
		return pam;
	}

	@Override
	public List<PurchaseRequestItem> buscarItensPamComObjetosLicitacao(List<ObjetoLicitacao> objetosLicitacao){
		
		StringBuilder qryString = new StringBuilder();
		qryString.append("FROM PurchaseRequestItemBean p ");
		// IN with a collection-valued parameter matches items linked to any of the given objects.
		qryString.append("where p.objetoLicitacao in (:objetosLicitacao)");
		
		Query qry = em.createQuery(qryString.toString());
		qry.setParameter("objetosLicitacao", objetosLicitacao);
		
		return qry.getResultList();
	}
	
	/**
	 * Single-object form of the search above, using equality instead of IN.
	 */
	public List<PurchaseRequestItem> buscarItensPamComObjetoLicitacao(ObjetoLicitacao objetoLicitacao){
		
		StringBuilder qryString = new StringBuilder();
		qryString.append("FROM PurchaseRequestItemBean p ");
		qryString.append("where p.objetoLicitacao = :objetoLicitacao");
		
		Query qry = em.createQuery(qryString.toString());
		qry.setParameter("objetoLicitacao", objetoLicitacao);
		
		return qry.getResultList();
	}

	@Override
	public Object atualizar(Object objeto) {
		// Generic merge for any entity; like updatePurchaseRequest, it returns the managed copy.
		return em.merge(objeto);
	}
	
}
