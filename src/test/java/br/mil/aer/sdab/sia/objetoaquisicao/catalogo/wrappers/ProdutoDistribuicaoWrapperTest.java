/*
 * Unit tests with no server or database that build a PRODUTO family holding one objeto de
 * licitação, wrap it in a ProdutoDistribuicaoWrapper, and add or remove items through it. An item
 * whose ProdutoBean has an id is expected to stay in getItensRemovidos() after removal, while an
 * item with a null id simply disappears. A new item carrying the removed item's SIFARE code is
 * expected to take it off that list. A size that differs from an existing one only by letter case
 * is refused with TamanhoDuplicadoException.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.FamiliaBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoLicitacaoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ProdutoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ProdutoDistribuicaoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.TamanhoDuplicadoException;

import org.junit.Test;

/**
 * Items of a produto de distribuição: the stored ones taken out are kept for the SIFARE copy,
 * until an item comes back under the same SIFARE code; sizes do not repeat.
 */
public class ProdutoDistribuicaoWrapperTest {

	/**
	 * JUnit creates a new test instance for each test method, so each test starts from its own
	 * family and wrapper.
	 */
	private final ProdutoDistribuicaoWrapper produto;

	/**
	 * The objeto de licitação is linked to the family in both directions before the wrapper is
	 * built, because item() reads it back through produto.getObjetoLicitacao().
	 */
	public ProdutoDistribuicaoWrapperTest() {
		FamiliaBean familia = new FamiliaBean();
		familia.setTipoObjetoLicitacao(TipoObjetoLicitacao.PRODUTO);
		ObjetoLicitacaoBean objetoLicitacao = new ObjetoLicitacaoBean();
		objetoLicitacao.setFamilia(familia);
		objetoLicitacao.setDescricaoDetalhada("Camisa");
		familia.addObjetoLicitacao(objetoLicitacao);
		produto = new ProdutoDistribuicaoWrapper(familia);
	}

	/**
	 * A null id stands for an item not yet stored. The ProdutoBean and its ProdutoDistribuicaoBean
	 * point at each other before the item is added, and addItem can throw, as the size test shows.
	 */
	private ItemProdutoDistribuicaoWrapper item(Long id, String codigoSifare, String tamanho) throws Exception {
		ProdutoBean objetoAquisicao = new ProdutoBean();
		objetoAquisicao.setId(id);
		objetoAquisicao.setObjetoLicitacao(produto.getObjetoLicitacao());
		ProdutoDistribuicaoBean distribuicao = new ProdutoDistribuicaoBean();
		distribuicao.setCodigoSifare(codigoSifare);
		distribuicao.setTamanho(tamanho);
		distribuicao.setProduto(objetoAquisicao);
		objetoAquisicao.setProdutoDistribuicao(distribuicao);
		ItemProdutoDistribuicaoWrapper item = new ItemProdutoDistribuicaoWrapper(produto, objetoAquisicao);
		produto.addItem(item);
		return item;
	}

	@Test
	public void itemGravadoRemovidoFicaNaListaDeRemovidosAteVoltarComOMesmoCodigo() throws Exception {
		ItemProdutoDistribuicaoWrapper gravado = item(1L, "1234501", "P");
		// Same product code as the stored item, with the last two digits changed and a different
		// size.
		ItemProdutoDistribuicaoWrapper novo = item(null, "1234502", "M");
		produto.removeItem(gravado);
		produto.removeItem(novo);
		assertEquals(1, produto.getItensRemovidos().size());
		assertEquals("1234501", produto.getItensRemovidos().get(0).getCodigoSifare());
		assertTrue(produto.getItens().isEmpty());

		// The code matches the removed stored item, but the size G differs from both earlier
		// sizes, so only the code can link the two.
		item(null, "1234501", "G");
		assertTrue(produto.getItensRemovidos().isEmpty());
		// Three items were added and two removed, so one objeto de aquisição is expected to
		// remain.
		assertEquals(1, produto.getObjetoLicitacao().getObjetosAquisicao().size());
	}

	@Test
	public void tamanhoRepetidoEhRecusado() throws Exception {
		item(1L, "1234501", "P");
		try {
			// "p" against the stored "P" is expected to count as a repeat.
			item(null, "1234502", "p");
			fail();
		} catch (TamanhoDuplicadoException e) {
			// The refused item must not have been kept.
			assertEquals(1, produto.getItens().size());
		}
	}
}
