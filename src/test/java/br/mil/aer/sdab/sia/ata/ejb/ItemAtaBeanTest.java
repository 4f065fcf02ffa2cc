/*
 * Builds in-memory items of an ata de registro de preço with a chosen object type, unit
 * fractionality, quantity and price. It attaches partial material orders of chosen status to those
 * items and checks allowed amounts, committed, pledged and balance figures, and totals. Every item
 * is added to the shared ata field, so ata-level totals and checks include all items a test built.
 * No server is needed: all objects are plain beans wired by setters.
 */
package br.mil.aer.sdab.sia.ata.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.FamiliaBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoLicitacaoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ProdutoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.UnidadeMedidaBean;
import br.mil.aer.sdab.sia.ppm.ejb.ItemPPMBean;
import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;
import br.mil.aer.sdab.sia.ppm.enums.StatusPPM;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderBean;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * Allowed quantity or value (25% more unless the ata is an adhesion), balance, committed and
 * pledged amounts and totals of the items of an ata de registro de preço.
 */
public class ItemAtaBeanTest {

	/**
	 * Every item a test creates is added to this ata; JUnit makes a new instance per test, so
	 * items do not carry across tests.
	 */
	private final AtaRegistroPrecoBean ata = new AtaRegistroPrecoBean();

	/**
	 * The type and the unit are set on the family, which the item reaches through its licitation
	 * object.
	 */
	private ItemAtaRegistroPrecoBean item(TipoObjetoLicitacao tipo, boolean fracional, String quantidade, String preco) {
		UnidadeMedidaBean unidade = new UnidadeMedidaBean();
		unidade.setSigla(fracional ? "KG" : "UN");
		unidade.setFracional(fracional);
		FamiliaBean familia = new FamiliaBean();
		familia.setTipoObjetoLicitacao(tipo);
		familia.setUnidadeMedida(unidade);
		ObjetoLicitacaoBean objetoLicitacao = new ObjetoLicitacaoBean();
		objetoLicitacao.setFamilia(familia);
		ItemAtaRegistroPrecoBean item = new ItemAtaRegistroPrecoBean();
		item.setObjetoLicitacao(objetoLicitacao);
		// Services are given a null quantity because they are controlled by value.
		item.setQuantidade(quantidade == null ? null : new BigDecimal(quantidade));
		item.setPrecoUnitario(new BigDecimal(preco));
		item.setAta(ata);
		// Registering the item on the ata is what lets ata totals and nenhumItemPossueSaldo see
		// it.
		ata.adicionarItemAta(item);
		return item;
	}

	/**
	 * Counter that gives each order a distinct number: 1, 2, 3 and so on.
	 */
	private int pedidos;

	private void ppm(ItemAtaRegistroPrecoBean item, StatusPPM status, boolean empenhado, String quantidadeOuValor) {
		PedidoParcialMaterialBean pedido = new PedidoParcialMaterialBean();
		pedido.setStatus(status);
		pedido.setNumero(String.valueOf(++pedidos));
		if (empenhado) {
			// Only an order that carries a generated note order is counted as pledged.
			pedido.setEmpenhoGerado(new NoteOrderBean());
		}
		// The order item reaches the ata item through a product that shares the same licitation
		// object.
		ProdutoBean objetoAquisicao = new ProdutoBean();
		objetoAquisicao.setObjetoLicitacao(item.getObjetoLicitacao());
		ItemPPMBean itemPPM = new ItemPPMBean();
		itemPPM.setPedidoParcialMaterial(pedido);
		itemPPM.setObjetoAquisicao(objetoAquisicao);
		itemPPM.setQuantidade(new BigDecimal(quantidadeOuValor));
		// The same figure is set as quantity and as requested value, so one helper serves items
		// controlled by quantity and items controlled by value.
		itemPPM.setValorSolicitado(new BigDecimal(quantidadeOuValor));
		item.adicionaOuSubstituiItemPPM(itemPPM);
	}

	@Test
	public void quantidadePermitidaTem25PorCentoAMaisArredondadaParaUnidadeInteira() {
		// 10 plus 25% is 12.5; the non-fractional UN unit gives 12, while the fractional KG unit
		// keeps 12.5 (compareTo ignores scale).
		assertEquals(new BigDecimal("12"), item(TipoObjetoLicitacao.PRODUTO, false, "10", "2.00").getQuantidadeTotalPermitida());
		assertEquals(0, new BigDecimal("12.5").compareTo(item(TipoObjetoLicitacao.PRODUTO, true, "10", "2.00").getQuantidadeTotalPermitida()));
	}

	@Test
	public void adesaoPermiteSoAQuantidadeOuValorDaAta() {
		// Adhesion drops the 25% margin: a quantity of 10 stays 10 and a value of 80.00 stays
		// 80.00.
		ata.setAdesaoRegistroPreco(true);
		assertEquals(new BigDecimal("10"), item(TipoObjetoLicitacao.PRODUTO, false, "10", "2.00").getQuantidadeTotalPermitida());
		assertEquals(new BigDecimal("80.00"), item(TipoObjetoLicitacao.SERVICO_CONSUMO_IMEDIATO, false, null, "80.00").getValorTotalPermitido());
	}

	@Test
	public void saldoDescontaOsPedidosQueNaoEstaoSuspensos() {
		ItemAtaRegistroPrecoBean item = item(TipoObjetoLicitacao.PRODUTO, false, "10", "2.00");
		ppm(item, StatusPPM.CRIADO, false, "3");
		ppm(item, StatusPPM.SUSPENSO, false, "5");
		ppm(item, StatusPPM.AUTORIZADO, true, "4");
		// Orders of 3 (created), 5 (suspended) and 4 (authorised, pledged). Committed skips the
		// suspended order: 3 + 4 = 7. Pledged counts only the order with a note order: 4. The
		// balance is the allowed 12 minus 7, which is 5.
		assertEquals(new BigDecimal("7"), item.calcularQuantidadeOuValorComprometido());
		assertEquals(new BigDecimal("4"), item.calcularQuantidadeOuValorEmpenhado());
		assertEquals(new BigDecimal("5"), item.calcularSaldo());
	}

	@Test
	public void servicoComumControlaValorEmVezDeQuantidade() {
		ItemAtaRegistroPrecoBean servico = item(TipoObjetoLicitacao.SERVICO_CONSUMO_IMEDIATO, false, null, "80.00");
		ppm(servico, StatusPPM.CRIADO, false, "30.00");
		// Allowed value is 80 × 1.25 = 100; one created order of 30 leaves 70. With no quantity,
		// getQuantidadeOuValor and getValorTotal both give the price, 80.00.
		assertEquals(0, new BigDecimal("100").compareTo(servico.getValorTotalPermitido()));
		assertEquals(0, new BigDecimal("70").compareTo(servico.calcularSaldo()));
		assertEquals(new BigDecimal("80.00"), servico.getQuantidadeOuValor());
		assertEquals(new BigDecimal("80.00"), servico.getValorTotal());
	}

	/**
	 * A service has no quantity, so asking for its allowed quantity must throw.
	 */
	@Test(expected = RuntimeException.class)
	public void quantidadePermitidaNaoSeAplicaAServicoComum() {
		item(TipoObjetoLicitacao.SERVICO_CONSUMO_IMEDIATO, false, null, "80.00").getQuantidadeTotalPermitida();
	}

	@Test
	public void valorTotalDaAtaSomaPrecoVezesQuantidadeDosItens() {
		item(TipoObjetoLicitacao.PRODUTO, false, "10", "2.50");
		item(TipoObjetoLicitacao.SERVICO_CONSUMO_IMEDIATO, false, null, "80.00");
		// 10 × 2.50 = 25 for the product, plus the service valued at its price of 80, gives 105.
		assertEquals(0, new BigDecimal("105").compareTo(ata.getValorTotal()));
	}

	@Test
	public void ataSemSaldoSoQuandoNenhumItemTemSaldo() {
		// Allowed is 4 × 1.25 = 5 units; one order of 5 uses all of it, so no item is left with a
		// balance.
		ItemAtaRegistroPrecoBean item = item(TipoObjetoLicitacao.PRODUTO, false, "4", "1.00");
		assertFalse(ata.nenhumItemPossueSaldo());
		ppm(item, StatusPPM.CRIADO, false, "5");
		assertTrue(ata.nenhumItemPossueSaldo());
	}
}
