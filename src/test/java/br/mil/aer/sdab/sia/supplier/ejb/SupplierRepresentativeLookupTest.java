/*
 * Against the running server, registers two legal-entity suppliers with generated CNPJs and a few
 * named representatives. Checks that the lookup by name is limited to one supplier and that a
 * repeated name within a supplier is refused. document builds the valid identifiers that the
 * supplier tests need.
 */
package br.mil.aer.sdab.sia.supplier.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.supplier.SupplierLegalEntity;
import br.mil.aer.sdab.sia.supplier.SupplierManager;
import br.mil.aer.sdab.sia.supplier.SupplierRepresentative;
import br.mil.aer.sdab.sia.supplier.exceptions.NomeRepresentanteDuplicadoException;

import javax.naming.InitialContext;

import org.junit.Test;

/** A contract's representative found by name and supplier (SupplierManager at "SupplierManagerBean/local"). */
public class SupplierRepresentativeLookupTest extends SiaTestCase {

	/** A CNPJ (14 digits) or CPF (11) of random digits with the right check digits. */
	public static String document(int length) {
		// Up to nine digits from nanoTime are padded on the left with 1s and cut to length minus
		// two, which leaves room for the two check digits.
		StringBuilder digits = new StringBuilder(Long.toString(System.nanoTime() % 1000000000L));
		while (digits.length() < length - 2) {
			digits.insert(0, '1');
		}
		digits.setLength(length - 2);
		for (int d = 0; d < 2; d++) {
			int sum = 0;
			for (int i = 0; i < digits.length(); i++) {
				// CNPJ weights cycle from 2 to 9 starting at the right, so the first pass over 12
				// digits uses 5,4,3,2,9,8,7,6,5,4,3,2. CPF weights run from the current length
				// plus 1 down to 2, i.e. 10..2 on the first pass and 11..2 on the second.
				int weight = length == 14 ? (digits.length() - 1 - i) % 8 + 2 : digits.length() + 1 - i;
				sum += (digits.charAt(i) - '0') * weight;
			}
			// A remainder below 2 gives 0. For the CPF base 123456789, the first sum is 210 and
			// 210 % 11 = 1, giving 0. Then 1234567890 sums to 255 and 255 % 11 = 2, giving 9, so
			// the result is 12345678909.
			digits.append(sum % 11 < 2 ? 0 : 11 - sum % 11);
		}
		return digits.toString();
	}

	private SupplierLegalEntity save(SupplierManager manager) throws Exception {
		SupplierLegalEntity supplier = manager.createSupplierLegalEntity();
		supplier.setDocumentNumber(document(14));
		supplier.getContact().setName("Fornecedor " + supplier.getDocumentNumber());
		supplier.setFantasyName("Fantasia");
		manager.saveSupplier(supplier);
		return supplier;
	}

	private void represent(SupplierManager manager, SupplierLegalEntity supplier, String name) throws Exception {
		SupplierRepresentative representative = manager.createSupplierRepresentative(supplier);
		representative.getContact().setName(name);
		manager.salvarRepresentante(representative);
	}

	@Test
	public void findsARepresentativeByNameWithinItsSupplier() throws Exception {
		SupplierManager manager = (SupplierManager) new InitialContext().lookup("SupplierManagerBean/local");
		SupplierLegalEntity primeiro = save(manager);
		SupplierLegalEntity segundo = save(manager);
		represent(manager, primeiro, "Ana");
		represent(manager, primeiro, "Bia");
		represent(manager, segundo, "Caio");

		assertEquals("Bia", manager.buscarRepresentantePorNomeEFornecedor("Bia", primeiro).getNome());
		assertNull(manager.buscarRepresentantePorNomeEFornecedor("Caio", primeiro));
		assertEquals(2, manager.buscarRepresentantesFornecedorResolvendoLazy(primeiro.getId()).size());
		try {
			represent(manager, primeiro, "Ana");
			fail();
		} catch (NomeRepresentanteDuplicadoException expected) {
		}
	}
}
