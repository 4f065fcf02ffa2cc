/*
 * Tests SupplierManagerBean alone by replacing its dao with a dynamic proxy that keeps suppliers
 * and representatives in two lists, so each test sees exactly what the manager stored. The proxy
 * answers five DAO methods and fails on any other. The tests check that wrong CNPJ and CPF check
 * digits and duplicate documents are refused before storing. They also check that a representative
 * name may repeat across suppliers but not within one supplier.
 */
package br.mil.aer.sdab.sia.supplier.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.mil.aer.sdab.sia.dao.SupplierDao;
import br.mil.aer.sdab.sia.supplier.DocumentAlreadyExistsException;
import br.mil.aer.sdab.sia.supplier.InvalidDocumentNumberException;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.supplier.SupplierLegalEntity;
import br.mil.aer.sdab.sia.supplier.SupplierRepresentative;
import br.mil.aer.sdab.sia.supplier.exceptions.NomeRepresentanteDuplicadoException;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The rules of supplier registration: document check digits, duplicate documents and names. */
public class SupplierManagerBeanTest {

	private final List<Supplier> suppliers = new ArrayList<Supplier>();

	private final List<SupplierRepresentative> representatives = new ArrayList<SupplierRepresentative>();

	/**
	 * JUnit creates a new instance for each test method, so every test gets a new manager and
	 * empty lists. daoOverLists must run before the manager is used.
	 */
	private final SupplierManagerBean manager = new SupplierManagerBean();

	/** The DAO over two lists: what the manager stores and what it asks for. */
	@Before
	public void daoOverLists() {
		manager.dao = (SupplierDao) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { SupplierDao.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "saveSupplier":
			// An update is recorded as one more append, so a successful update also grows
			// suppliers by one.
			case "updateSupplier":
				suppliers.add((Supplier) args[0]);
				return null;
			case "existsSupplierWithDocument":
				for (Supplier s : suppliers) {
					// With one argument, any supplier holding the document counts. With two, the
					// supplier whose id equals args[1] is skipped, so a supplier updating itself
					// is not a duplicate.
					if (s.getDocumentNumber().equals(args[0]) && (args.length == 1 || !s.getId().equals(args[1]))) {
						return true;
					}
				}
				return false;
			case "salvarRepresentante":
				representatives.add((SupplierRepresentative) args[0]);
				return null;
			case "buscarRepresentantePorNomeEFornecedor":
				for (SupplierRepresentative r : representatives) {
					// Suppliers are compared by identity, so only a representative saved with the
					// same SupplierLegalEntity instance matches.
					if (r.getNome().equals(args[0]) && r.getSupplierLegalEntity() == args[1]) {
						return r;
					}
				}
				return null;
			// Any other DAO call fails the test, and the exception carries the method's name.
			default:
				throw new UnsupportedOperationException(method.getName());
			}
		});
	}

	private SupplierLegalEntity legalEntity(String cnpj, Long id) {
		SupplierLegalEntityBean supplier = new SupplierLegalEntityBean();
		supplier.setDocumentNumber(cnpj);
		supplier.setId(id);
		return supplier;
	}

	@Test
	public void storesALegalEntityWithAValidCnpjWrittenEitherWay() throws Exception {
		manager.saveSupplier(legalEntity("11.222.333/0001-81", 1L));
		manager.saveSupplier(legalEntity("11444777000161", 2L));
		assertEquals(2, suppliers.size());
	}

	@Test
	public void refusesWrongCheckDigitsBeforeStoring() throws Exception {
		try {
			// -82 differs from the valid -81 ending only in the last check digit.
			manager.saveSupplier(legalEntity("11.222.333/0001-82", null));
			fail();
		} catch (InvalidDocumentNumberException expected) {
		}
		SupplierNaturalPersonBean person = new SupplierNaturalPersonBean();
		person.setDocumentNumber("123.456.789-00");
		try {
			manager.saveSupplier(person);
			fail();
		} catch (InvalidDocumentNumberException expected) {
		}
		// Neither refused supplier reached the DAO's save.
		assertTrue(suppliers.isEmpty());
	}

	@Test
	public void refusesADocumentThatAnotherSupplierHas() throws Exception {
		manager.saveSupplier(legalEntity("11222333000181", 1L));
		try {
			// The second save has no id, and supplier 1 already holds this document.
			manager.saveSupplier(legalEntity("11222333000181", null));
			fail();
		} catch (DocumentAlreadyExistsException expected) {
		}
		try {
			manager.updateSupplier(legalEntity("11222333000181", 2L));
			fail();
		} catch (DocumentAlreadyExistsException expected) {
		}
		// The supplier that holds the document may be updated.
		manager.updateSupplier(legalEntity("11222333000181", 1L));
		// One save plus one accepted update, each appending, gives 2.
		assertEquals(2, suppliers.size());
	}

	@Test
	public void refusesASecondRepresentativeOfTheSameNameForOneSupplier() throws Exception {
		SupplierLegalEntity supplier = legalEntity("11222333000181", 1L);
		SupplierRepresentative first = manager.createSupplierRepresentative(supplier);
		first.getContact().setName("Ana");
		manager.salvarRepresentante(first);

		SupplierRepresentative second = manager.createSupplierRepresentative(supplier);
		second.getContact().setName("Ana");
		try {
			manager.salvarRepresentante(second);
			fail();
		} catch (NomeRepresentanteDuplicadoException expected) {
		}

		// A separate supplier instance with another CNPJ, so the repeated name Ana is accepted and
		// stored as the second representative.
		SupplierRepresentative other = manager.createSupplierRepresentative(legalEntity("11444777000161", 2L));
		other.getContact().setName("Ana");
		manager.salvarRepresentante(other);
		assertEquals(2, representatives.size());
	}
}
