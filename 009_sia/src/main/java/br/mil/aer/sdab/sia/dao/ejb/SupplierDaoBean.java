/*
 * Stateless JPA data access for suppliers and the reference data their forms use: banks, states,
 * cities and market segments. Every method goes through the container-injected entity manager of
 * the "sia" unit, so inserts and updates join the caller's transaction. The supplier search builds
 * its query from whichever options are filled. The document-number checks count matches instead of
 * loading entities, and the single-supplier finder loads lazy collections before returning.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.address.City;
import br.mil.aer.sdab.sia.address.State;
import br.mil.aer.sdab.sia.dao.SupplierDao;
import br.mil.aer.sdab.sia.supplier.MarketSegment;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.supplier.SupplierLegalEntity;
import br.mil.aer.sdab.sia.supplier.SupplierRepresentative;
import br.mil.aer.sdab.sia.supplier.SupplierSearchOptions;
import br.mil.aer.sdab.sia.supplier.SupplierSearchResult;
import br.mil.aer.sdab.sia.supplier.bankinfo.Bank;
import br.mil.aer.sdab.sia.supplier.ejb.SupplierBean;

import java.io.Serializable;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "SupplierDaoBean/local")
public class SupplierDaoBean implements SupplierDao, Serializable {

	private static final long serialVersionUID = 4129184185091613831L;

	@PersistenceContext(unitName = "sia")
	protected EntityManager em;

	@SuppressWarnings("unchecked")
	public List<Bank> findAllBanks() {
		Query query = em.createQuery("FROM BankBean AS b ORDER BY b.code");
		return query.getResultList();
	}

	public List<City> findCities(State state) {
		Query query = em.createQuery("FROM CityBean AS c WHERE c.state = :state " +
				"ORDER BY c.description");
		query.setParameter("state", state);

		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	public List<State> findAllStates() {
		Query query = em.createQuery("FROM StateBean AS s ORDER BY s.description");
		return query.getResultList();
	}

	/**
	 * getSingleResult throws NoResultException when no state has the acronym and
	 * NonUniqueResultException when more than one does.
	 */
	public State findState(String acronym) {
		Query query = em.createQuery("FROM StateBean AS s WHERE s.acronym = :acronym " +
				"ORDER BY s.description");
		query.setParameter("acronym", acronym);
		return (State) query.getSingleResult();
	}

	@SuppressWarnings("unchecked")
	public List<SupplierSearchResult> findSuppliers(SupplierSearchOptions searchOptions) {
		// Each filled option appends one AND clause to the always-true "WHERE 1 = 1", so every
		// clause can start with AND whatever came before it; the constructor expression returns
		// flat search rows rather than supplier entities.
		String queryStr = "SELECT new br.mil.aer.sdab.sia.supplier." +
			"SupplierSearchResult(" +
				"s.id, " +
				"s.contact.name, " +
				"s.documentNumber, " +
				"s.fantasyName, " +
				"s.contact.addressBean.city.description, " +
				"s.contact.addressBean.city.state.acronym) " +
			"FROM SupplierBean AS s " +
			"WHERE 1 = 1 ";

		// A null or empty text option adds no clause; the binding block below has to test the same
		// conditions, because binding a parameter the query string lacks, or leaving one it has
		// unbound, makes the query fail.
		if (searchOptions.getName() != null && !searchOptions.getName().equals(""))
			queryStr += " AND UPPER(s.contact.name) LIKE :name ";
		if (searchOptions.getState() != null && !searchOptions.getState().equals(""))
			queryStr += " AND s.contact.addressBean.state = :state ";
		if (searchOptions.getCity() != null && !searchOptions.getCity().equals(""))
			queryStr += " AND s.contact.addressBean.city = :city ";
		if (searchOptions.getDocument() != null && !searchOptions.getDocument().equals(""))
			queryStr += " AND s.documentNumber = :documentNumber ";
		if (searchOptions.getFantasyName() != null && !searchOptions.getFantasyName().equals(""))
			queryStr += " AND UPPER(s.fantasyName) LIKE :fantasyName ";
		if (searchOptions.getMarketSegments() != null && !searchOptions.getMarketSegments().isEmpty()) {
			// Keeps a supplier when at least one of its market segments is in the given
			// collection, so choosing segments A and B matches suppliers in A, in B or in both.
			queryStr += " AND EXISTS (SELECT ms " +
						"FROM s.marketSegments ms " +
						"WHERE ms IN (:marketSegments)) ";
		}

		Query query = em.createQuery(queryStr);

		if (searchOptions.getName() != null && !searchOptions.getName().equals(""))
			query.setParameter("name", "%" + searchOptions.getName().toUpperCase() + "%");
		if (searchOptions.getState() != null)
			query.setParameter("state", searchOptions.getState());
		if (searchOptions.getCity() != null)
			query.setParameter("city", searchOptions.getCity());
		if (searchOptions.getDocument() != null && !searchOptions.getDocument().equals(""))
			query.setParameter("documentNumber", searchOptions.getDocument());
		if (searchOptions.getFantasyName() != null && !searchOptions.getFantasyName().equals(""))
			query.setParameter("fantasyName", "%" + searchOptions.getFantasyName().toUpperCase() + "%");
		if (searchOptions.getMarketSegments() != null && !searchOptions.getMarketSegments().isEmpty())
			query.setParameter("marketSegments", searchOptions.getMarketSegments());

		return query.getResultList();
	}

	public boolean existsSupplierWithDocument(String documentNumber) {
		// Counts suppliers with the given document number; any count above zero means the number
		// is already in use.
		String queryStr = "SELECT COUNT(id) FROM SupplierBean WHERE " +
						  "document_number = :document_number";
		Query query = em.createQuery(queryStr);
		query.setParameter("document_number", documentNumber);

		Long result = (Long) query.getSingleResult();
		return result.longValue() > 0;
	}

	public boolean existsSupplierWithDocument(String documentNumber, Long idSupplier) {
		// Same count, but the supplier with idSupplier is left out, so saving an edited supplier
		// does not collide with its own stored document number.
		String queryStr = "SELECT COUNT(id) FROM SupplierBean WHERE " +
				"document_number = :document_number " +
				" AND id <> :idSupplier";
		Query query = em.createQuery(queryStr);
		query.setParameter("document_number", documentNumber);
		query.setParameter("idSupplier", idSupplier);

		Long result = (Long) query.getSingleResult();
		return result.longValue() > 0;
	}

	public void removeSupplier(Supplier supplier) {
		// A detached supplier is merged first, since remove takes only a managed instance.
		em.remove(em.merge(supplier));
	}

	@SuppressWarnings("unchecked")
	public List<MarketSegment> findAllMarketSegments() {
		Query query = em.createQuery("FROM MarketSegmentBean AS ms ORDER BY ms.description");
		return query.getResultList();
	}

	public void saveSupplier(Supplier supplier) {
		em.persist(supplier);
	}

	/**
	 * Salva as informações de um {@link SupplierRepresentative}
	 * @param representante Representante a ser salvo.
	 */
	public void salvarRepresentante(SupplierRepresentative representante) {
		em.persist(representante);
	}

	public void updateSupplier(Supplier supplier) {
		// merge copies the state onto a managed instance; the argument itself stays detached and
		// the managed copy is not returned.
		em.merge(supplier);
	}

	/**
	 * Carrega um representante do Fornecedor pelo nome do Representante e pelo Fornecedor
	 * 
	 * @param nomeRepresentante
	 *            Nome do Representante
	 * @param fornecedor
	 *            Fornecedor do Representante
	 * @return Representante, ou null se não encontrado
	 */
	@SuppressWarnings("unchecked")
	public SupplierRepresentative buscarRepresentantePorNomeEFornecedor(
			String nomeRepresentante, SupplierLegalEntity fornecedor) {

		// Matches the exact representative name within one legal entity; when several rows match,
		// the first element of the unordered result is returned.
		Query query = em.createQuery("FROM SupplierRepresentativeBean WHERE supplierLegalEntity = :fornecedor AND contact.name = :nomeRepresentante");
		query.setParameter("fornecedor", fornecedor);
		query.setParameter("nomeRepresentante", nomeRepresentante);

		List<SupplierRepresentative> resultList = query.getResultList();
		return resultList.isEmpty() ? null : resultList.get(0);
	}

	public Supplier findSupplier(Long supplierId) {
		// em.find gives null for an unknown id, and that null is returned unchanged.
		Supplier supplier = em.find(SupplierBean.class, supplierId);
		if (supplier != null) {
			// Calling size() on each lazy collection forces it to load while the persistence
			// context is open, so callers can still read e-mails and phones after the entity is
			// detached.
			supplier.getContact().getEmailAddresses().size();
			supplier.getContact().getPhones().size();

			// Only legal-entity suppliers carry representatives; for each of them the phones and
			// e-mails are loaded too, two levels deep.
			if (supplier instanceof SupplierLegalEntity) {
				SupplierLegalEntity supplierLegalEntity = (SupplierLegalEntity) supplier;
				supplierLegalEntity.getSupplierRepresentatives().size();

				List<SupplierRepresentative> supplierRepresentatives =
					supplierLegalEntity.getSupplierRepresentatives();
				for (SupplierRepresentative supplierRepresentative : supplierRepresentatives) {
					supplierRepresentative.getContact().getPhones().size();
					supplierRepresentative.getContact().getEmailAddresses().size();
				}
			}
		}

		return supplier;
	}
}
