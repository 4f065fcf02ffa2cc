package br.mil.aer.sdab.sia.precoreferencia;

import static org.junit.Assert.assertEquals;

import br.mil.aer.sdab.sia.precoreferencia.inflacao.InflacaoMensal;
import br.mil.aer.sdab.sia.server.SiaTestCase;

import java.math.BigDecimal;
import java.util.List;

import javax.naming.InitialContext;

import org.junit.Test;

/**
 * The monthly inflation through its EJB: two months stored (at zero, so the stored prices it
 * re-indexes keep their values for the other tests) come back in order, the later one as the last.
 */
public class InflacaoMensalManagerTest extends SiaTestCase {

	@Test
	public void guardaOsMesesEReindexaOsPrecos() throws Exception {
		InflacaoMensalManager manager = (InflacaoMensalManager) new InitialContext().lookup("InflacaoMensalManagerBean/local");
		int ano = 2100 + (int) (System.nanoTime() % 500);
		for (int mes = 1; mes <= 2; mes++) {
			InflacaoMensal inflacao = manager.criarNovaInflacaoMensal();
			inflacao.setAno(ano);
			inflacao.setMes(mes);
			inflacao.setValor(BigDecimal.ZERO);
			manager.inserirNovaInflacaoMensal(inflacao, ano);
		}
		List<InflacaoMensal> todas = manager.buscarTodasInflacoesEmOrdemCrescente();
		assertEquals(Integer.valueOf(2), manager.buscarUltimaInflacaoMensal().getMes());
		assertEquals(Integer.valueOf(1), todas.get(todas.size() - 2).getMes());
	}
}
