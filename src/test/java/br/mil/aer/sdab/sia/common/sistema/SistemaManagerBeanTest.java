/*
 * Checks three server beans against the seeded data through JNDI. The first gives the organisation
 * using the system and the ofício sequence. The second reads settings as text, Integer or
 * BigDecimal and refuses a second row for an existing key. The third reports whether the client
 * systems have an internal stock destination. Each test looks up its own bean.
 */
package br.mil.aer.sdab.sia.common.sistema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.mil.aer.sdab.sia.propriedade.PropriedadeEnum;
import br.mil.aer.sdab.sia.propriedade.PropriedadeManager;
import br.mil.aer.sdab.sia.propriedade.ejb.PropriedadeBean;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.sistema.SistemaClienteManager;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.ejb.EJBException;
import javax.naming.InitialContext;

import org.junit.Test;

/** System data: the organisation and the ofício numbers (SistemaManager), the settings (PropriedadeManager), the client systems. */
public class SistemaManagerBeanTest extends SiaTestCase {

	@Test
	public void givesTheOrganisationAndConsecutiveOficioNumbers() throws Exception {
		SistemaManager manager = (SistemaManager) new InitialContext().lookup("SistemaManagerBean/local");

		assertEquals("SDAB", manager.buscarOrganizacaoMilitarUsandoSistema().getOrgaoUtilizandoSistema());
		// Only the step of one is checked, not a starting value, so the test holds whatever
		// numbers earlier runs used.
		BigInteger primeiro = manager.getProximoNumeroSequenciaOficio();
		assertEquals(primeiro.add(BigInteger.ONE), manager.getProximoNumeroSequenciaOficio());
	}

	@Test
	public void readsSettingsAsTextAndNumbersAndRefusesASecondRowOfAKey() throws Exception {
		PropriedadeManager manager = (PropriedadeManager) new InitialContext().lookup("PropriedadeManagerBean/local");

		assertEquals(Integer.valueOf(30), manager.buscarValorAsInteger(PropriedadeEnum.MARGEM_SEGURANCA_VIGENCIA_CONTRATO));
		// The stored text is parsed to the requested type. assertEquals on BigDecimal also
		// compares scale, so -0.30 must come back with two decimals.
		assertEquals(new BigDecimal("-0.30"), manager.buscarValorAsBigDecimal(PropriedadeEnum.LIMITE_SUPERIOR_FIPE_MINIMO));
		assertNotNull(manager.buscarValorPropriedadePorChave(PropriedadeEnum.ORDENADOR_DESPESAS));

		PropriedadeBean outra = new PropriedadeBean();
		outra.setChave(PropriedadeEnum.MARGEM_SEGURANCA_VIGENCIA_CONTRATO);
		outra.setValor("99");
		try {
			// A second row for a key that already has one must fail as EJBException, and the
			// stored value must stay 30.
			manager.salvarPropriedade(outra);
			fail();
		} catch (EJBException expected) {
		}
		assertEquals("30", manager.buscarPropriedadePorChave(PropriedadeEnum.MARGEM_SEGURANCA_VIGENCIA_CONTRATO).getValor());
	}

	@Test
	public void theSeededClientSystemsHaveTheInternalStock() throws Exception {
		SistemaClienteManager manager = (SistemaClienteManager) new InitialContext().lookup("SistemaClienteManagerBean/local");

		// Relies on the seeded client systems having an internal stock destination.
		assertTrue(manager.sistemaPossuiDestinoEstoqueInterno());
	}
}
