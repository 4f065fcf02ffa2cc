/*
 * Exercises an AtaSimplificadaBean in memory, with no server. It checks the validity window
 * against today, the status changes of the life cycle and the removal of items by number. JUnit
 * makes a new instance per test method, so each test gets a fresh ata from the field.
 */
package br.mil.aer.sdab.sia.ata.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.ata.enums.StatusAta;
import br.mil.aer.sdab.sia.common.DateUtils;

import org.junit.Test;

/**
 * Validity (vigência) and life cycle of an ata.
 */
public class AtaBeanTest {

	private final AtaSimplificadaBean ata = new AtaSimplificadaBean();

	@Test
	public void vigenteEntreInicioEFimInclusive() {
		// The window runs from ten days ago to today and counts as in force, so the end day is
		// included.
		ata.setDataVigenciaInicio(DateUtils.getDataFutura(-10));
		ata.setDataVigenciaFim(DateUtils.getDiaDeHoje());
		assertTrue(ata.isVigente());
		ata.setDataVigenciaFim(DateUtils.getDataFutura(-1));
		assertFalse(ata.isVigente());
		// A start tomorrow with no end is not yet in force.
		ata.setDataVigenciaInicio(DateUtils.getDataFutura(1));
		ata.setDataVigenciaFim(null);
		assertFalse(ata.isVigente());
		// With neither date set, the ata counts as in force.
		ata.setDataVigenciaInicio(null);
		assertTrue(ata.isVigente());
	}

	@Test
	public void finalizarPoeEmVigorEVencerMudaOStatus() {
		ata.finalizar();
		assertEquals(StatusAta.EM_VIGOR, ata.getStatus());
		assertTrue(ata.isFinalizada());
		// Once expired, isFinalizada turns false even though the ata was finalised before.
		ata.vencida();
		assertEquals(StatusAta.VENCIDA, ata.getStatus());
		assertFalse(ata.isFinalizada());
		ata.finalizarAtaSemSaldo();
		assertEquals(StatusAta.FINALIZADA, ata.getStatus());
	}

	@Test
	public void removerItemPeloNumero() {
		for (int numero = 1; numero <= 3; numero++) {
			ItemAtaBean item = ata.criarNovoItemAta();
			item.setNumero(numero);
			ata.adicionarItemAta(item);
		}
		ata.removerItemComNumero(2);
		assertEquals(2, ata.getItensAta().size());
		// After number 2 is removed, the second item by number is 3, so the remaining items keep
		// their numbers.
		assertEquals(Integer.valueOf(3), ata.getItensAtaOrdenadosPorNumero().get(1).getNumero());
	}
}
