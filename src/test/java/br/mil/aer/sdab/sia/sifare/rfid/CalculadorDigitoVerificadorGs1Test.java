/*
 * Checks the GS1 modulo-10 check digit against known codes and checks that an input with a
 * non-digit is refused.
 */
package br.mil.aer.sdab.sia.sifare.rfid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * GS1 modulo-10 check digit of the codes sent to SIFARE.
 */
public class CalculadorDigitoVerificadorGs1Test {

	@Test
	public void digitoDeCodigosConhecidos() {
		assertEquals(3, CalculadorDigitoVerificadorGs1.calcularDigitoVerificadorGs1("629104150021"));
		assertEquals(1, CalculadorDigitoVerificadorGs1.calcularDigitoVerificadorGs1("400638133393"));
		assertEquals(0, CalculadorDigitoVerificadorGs1.calcularDigitoVerificadorGs1("0000000000000"));
		// Under GS1, digits are weighted 3, 1, 3 and so on from the rightmost. So "1" sums to 3
		// and its digit is 10 - 3 = 7, while a sum of 0 gives 0, not 10.
		assertEquals(7, CalculadorDigitoVerificadorGs1.calcularDigitoVerificadorGs1("1"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void caractereNaoNumericoEhRecusado() {
		CalculadorDigitoVerificadorGs1.calcularDigitoVerificadorGs1("12A4");
	}
}
