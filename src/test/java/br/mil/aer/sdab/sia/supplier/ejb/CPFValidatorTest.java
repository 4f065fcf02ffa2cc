/*
 * Checks CPF validation with and without punctuation, and with wrong check digits.
 */
package br.mil.aer.sdab.sia.supplier.ejb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The check digits that the supplier registration rests on. */
public class CPFValidatorTest {

	@Test
	public void acceptsValidCheckDigitsWithOrWithoutPunctuation() {
		assertTrue(CPFValidator.validate("123.456.789-09"));
		assertTrue(CPFValidator.validate("12345678909"));
	}

	@Test
	public void refusesWrongCheckDigits() {
		// -00 keeps the correct first check digit and changes only the second, so it is refused
		// only if both digits are checked.
		assertFalse(CPFValidator.validate("123.456.789-00"));
		assertFalse(CPFValidator.validate("123.456.789-90"));
	}
}
