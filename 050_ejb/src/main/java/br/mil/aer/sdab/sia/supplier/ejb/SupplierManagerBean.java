/*
 * Stateless session bean that puts business rules in front of SupplierDao and otherwise hands
 * calls straight to it. The factory methods return new, unsaved supplier, representative and bank
 * beans for callers to fill in. Saving or updating a supplier first checks the document number's
 * check digits, then checks for a duplicate document, and writes only if both pass. Saving a
 * representative first checks for a duplicate name. The injected dao is the only state, so no
 * caller data carries over between calls.
 */
package br.mil.aer.sdab.sia.supplier.ejb;

import br.mil.aer.sdab.sia.address.City;
import br.mil.aer.sdab.sia.address.State;
import br.mil.aer.sdab.sia.dao.SupplierDao;
import br.mil.aer.sdab.sia.supplier.DocumentAlreadyExistsException;
import br.mil.aer.sdab.sia.supplier.InvalidDocumentNumberException;
import br.mil.aer.sdab.sia.supplier.MarketSegment;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.supplier.SupplierLegalEntity;
import br.mil.aer.sdab.sia.supplier.SupplierManager;
import br.mil.aer.sdab.sia.supplier.SupplierNaturalPerson;
import br.mil.aer.sdab.sia.supplier.SupplierRepresentative;
import br.mil.aer.sdab.sia.supplier.SupplierSearchOptions;
import br.mil.aer.sdab.sia.supplier.SupplierSearchResult;
import br.mil.aer.sdab.sia.supplier.bank.ejb.BankInfoBean;
import br.mil.aer.sdab.sia.supplier.bankinfo.Bank;
import br.mil.aer.sdab.sia.supplier.bankinfo.BankInfo;
import br.mil.aer.sdab.sia.supplier.exceptions.NomeRepresentanteDuplicadoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Supplier manager implementation. Default methods are implemented with the
 * help of {@link SupplierDao}
 * 
 * 
 * 
 */
@Stateless
@LocalBinding(jndiBinding = "SupplierManagerBean/local")
public class SupplierManagerBean implements SupplierManager, Serializable {

	private static final long serialVersionUID = -6241044487565954550L;

	/**
	 * Injected by the container; every lookup, duplicate check and write in this bean goes through
	 * it.
	 */
	@EJB
	SupplierDao dao;

	/**
	 * @see br.mil.aer.sdab.sia.supplier.SupplierManager#createSupplierLegalEntity()
	 */
	@Override
	public SupplierLegalEntity createSupplierLegalEntity() {
		return new SupplierLegalEntityBean();
	}

	/**
	 * @see
	 * br.mil.aer.sdab.sia.supplier.SupplierManager#createSupplierNaturalPerson()
	 */
	@Override
	public SupplierNaturalPerson createSupplierNaturalPerson() {
		return new SupplierNaturalPersonBean();
	}

	/**
	 * @see
	 * br.mil.aer.sdab.sia.supplier.SupplierManager#createBankInformation()
	 */
	public BankInfo createBankInformation() {
		return new BankInfoBean();
	}

	/**
	 * @see br.mil.aer.sdab.sia.supplier.SupplierManager#createSupplierRepresentative()
	 */
	@Override
	public SupplierRepresentative createSupplierRepresentative() {
		return new SupplierRepresentativeBean();
	}

	/*
	 * Check for business rules such as document validations.
	 */
	private void doValidations(Supplier supplier)
			throws DocumentAlreadyExistsException,
			InvalidDocumentNumberException {

		// A null or empty document skips the check-digit test, but the duplicate check below still
		// runs with that value.
		if (supplier.getDocumentNumber() != null
				&& !supplier.getDocumentNumber().equals("")) {
			if (supplier instanceof SupplierLegalEntity) {
				// Legal entities go to the CNPJ check; a false result becomes
				// InvalidDocumentNumberException.
				if (!CNPJValidator.validate(supplier.getDocumentNumber())) {
					throw new InvalidDocumentNumberException();
				}
			} else {
				// Any supplier that is not a SupplierLegalEntity is checked as a CPF. When raw
				// yields eleven digits, both check digits come from weighted sums of the first
				// nine. For 111444777, the sum with weights 10 down to 2 is 162, and 162 % 11 = 8
				// gives 11 - 8 = 3. The sum with weights 11 down to 3 is 198, plus 2 * 3 makes
				// 204, and 204 % 11 = 6 gives 5. So 11144477735 passes.
				if (!CPFValidator.validate(supplier.getDocumentNumber())) {
					throw new InvalidDocumentNumberException();
				}
			}
		}

		// An id marks a supplier that is already stored, so the duplicate check is also given that
		// id. A new supplier with no id is checked by document alone.
		if (supplier.getId() != null) {
			if (dao.existsSupplierWithDocument(supplier.getDocumentNumber(),
					supplier.getId())) {
				throw new DocumentAlreadyExistsException();
			}
		} else {
			if (dao.existsSupplierWithDocument(supplier.getDocumentNumber())) {
				throw new DocumentAlreadyExistsException();
			}
		}

	}

	/**
	 * @see br.mil.aer.sdab.sia.supplier.SupplierManager#saveSupplier(br.mil.aer.sdab.sia.supplier.Supplier)
	 */
	public void saveSupplier(Supplier supplier)
			throws DocumentAlreadyExistsException,
			InvalidDocumentNumberException {
		// Validation runs first, so an invalid or duplicate document throws before anything is
		// written.
		doValidations(supplier);
		dao.saveSupplier(supplier);
	}

	/**
	 * @see br.mil.aer.sdab.sia.supplier.SupplierManager#updateSupplier(br.mil.aer.sdab.sia.supplier.Supplier)
	 */
	public void updateSupplier(Supplier supplier)
			throws DocumentAlreadyExistsException,
			InvalidDocumentNumberException {
		// Runs the same rules as saving; the id set on a stored supplier selects the id-aware
		// duplicate check.
		doValidations(supplier);
		dao.updateSupplier(supplier);
	}

	/**
	 * @see br.mil.aer.sdab.sia.supplier.SupplierManager#findAllBanks()
	 */
	public List<Bank> findAllBanks() {
		return dao.findAllBanks();
	}

	/**
	 * @see br.mil.aer.sdab.sia.supplier.SupplierManager#findAllMarketSegments()
	 */
	public List<MarketSegment> findAllMarketSegments() {
		return dao.findAllMarketSegments();
	}

	/**
	 * @see br.mil.aer.sdab.sia.supplier.SupplierManager#findAllStates()
	 */
	public List<State> findAllStates() {
		return dao.findAllStates();
	}

	/**
	 * @see br.mil.aer.sdab.sia.supplier.SupplierManager#findCities(br.mil.aer.sdab.sia.address.State)
	 */
	public List<City> findCities(State state) {
		return dao.findCities(state);
	}

	/**
	 * @see br.mil.aer.sdab.sia.supplier.SupplierManager#findState(String)
	 */
	public State findState(String acronym) {
		return dao.findState(acronym);
	}

	/**
	 * @see br.mil.aer.sdab.sia.supplier.SupplierManager#findSupplier(Long)
	 */
	public Supplier findSupplier(Long supplierId) {
		return dao.findSupplier(supplierId);
	}

	/**
	 * @see br.mil.aer.sdab.sia.supplier.SupplierManager#findSuppliers(SupplierSearchOptions)
	 */
	public List<SupplierSearchResult> findSuppliers(SupplierSearchOptions searchOptions) {
		return dao.findSuppliers(searchOptions);
	}

	/**
	 * @see br.mil.aer.sdab.sia.supplier.SupplierManager#removeSupplier(br.mil.aer.sdab.sia.supplier.Supplier)
	 */
	public void removeSupplier(Supplier supplier) {
		// No business rule applies here; removal is left wholly to the dao.
		dao.removeSupplier(supplier);
	}

	/**
	 * @see br.mil.aer.sdab.sia.supplier.SupplierManager#createSupplierRepresentative(SupplierLegalEntity)
	 */
	@Override
	public SupplierRepresentative createSupplierRepresentative(SupplierLegalEntity supplier) {
		// The representative refers to the supplier but is not added to its list; saving it
		// writes the link.
		SupplierRepresentative representative = createSupplierRepresentative();
		// Links the representative to the given supplier through the setter only.
		representative.setSupplierLegalEntity(supplier);
		return representative;
	}

	/**
	 * @see br.mil.aer.sdab.sia.supplier.SupplierManager#salvarRepresentante(SupplierRepresentative)
	 */
	@Override
	public void salvarRepresentante(SupplierRepresentative representative)
			throws NomeRepresentanteDuplicadoException {
		// A supplier cannot have two representatives with the same name.
		if (dao.buscarRepresentantePorNomeEFornecedor(representative.getContact().getName(),
				representative.getSupplierLegalEntity()) != null) {
			// The lookup reads the contact's name, so the representative must have a non-null
			// contact before this call.
			throw new NomeRepresentanteDuplicadoException();
		}
		// Reached only when no representative with that name exists for the supplier.
		dao.salvarRepresentante(representative);
	}

	/**
	 * @see br.mil.aer.sdab.sia.supplier.SupplierManager#buscarRepresentantePorNomeEFornecedor(String, SupplierLegalEntity)
	 */
	@Override
	public SupplierRepresentative buscarRepresentantePorNomeEFornecedor(String nomeRepresentante,
			SupplierLegalEntity supplier) {
		return dao.buscarRepresentantePorNomeEFornecedor(nomeRepresentante, supplier);
	}

	/**
	 * @see br.mil.aer.sdab.sia.supplier.SupplierManager#buscarRepresentantesFornecedorResolvendoLazy(Long)
	 */
	@Override
	public List<SupplierRepresentative> buscarRepresentantesFornecedorResolvendoLazy(Long id) {
		// findSupplier loads the representatives with their contacts; a supplier that is not a
		// legal entity has none.
		Supplier supplier = dao.findSupplier(id);
		// instanceof is false for null, so an id with no supplier behind it also falls through to
		// the empty list.
		if (supplier instanceof SupplierLegalEntity) {
			return ((SupplierLegalEntity) supplier).getSupplierRepresentatives();
		}
		// A new empty list is built on each call, so callers can add to it without touching shared
		// state.
		return new ArrayList<SupplierRepresentative>();
	}

}
