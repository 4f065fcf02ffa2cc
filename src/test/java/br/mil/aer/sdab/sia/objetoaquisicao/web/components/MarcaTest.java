/*
 * Integration tests for brands against the running server. The first test creates two brands from
 * the search page and checks that a repeated description is refused. It then renames a brand and
 * runs a search with every client system unticked. Finally it pairs a brand with a saved product
 * through the EJB. The second test opens the edit page of one brand, cancels, and then opens
 * another brand's edit page, so that the checkboxes from the cancelled edit must not appear on the
 * second form. Each brand description ends with a CatalogoExemplo token so that searches only find
 * these brands.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.web.components;

import br.mil.aer.sdab.sia.server.Navegador;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import br.mil.aer.sdab.sia.objetoaquisicao.CatalogoExemplo;
import br.mil.aer.sdab.sia.objetoaquisicao.ItemProduto;
import br.mil.aer.sdab.sia.objetoaquisicao.Marca;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.server.SiaTestCase;

/**
 * Brands on marca/search, marca/create and marca/edit; a brand-product pair through
 * ObjetoAquisicaoManagerBean.
 */
public class MarcaTest extends SiaTestCase {

	@Test
	public void criaPesquisaEAlteraMarcas() throws Exception {
		// Only the token is needed here, so no groups are saved yet.
		String token = new CatalogoExemplo().token;
		Navegador navegador = new Navegador(server.getHttpPort());
		// Both brands are created through the search page's create link with clienteConsumo
		// ticked.
		for (String nome : new String[] { "Alfa ", "Beta " }) {
			navegador.abrir("marca/search");
			navegador.clicar("createmarca");
			navegador.enviar("createObjetoAquisicaoForm", "salvar", "descricao", nome + token, "clienteConsumo", "on");
			assertTrue(navegador.texto(), navegador.texto().contains("A marca " + nome + token + " foi salva"));
		}
		navegador.abrir("marca/create");
		// The description repeats, and a different client system does not make it acceptable.
		navegador.enviar("createObjetoAquisicaoForm", "salvar", "descricao", "Alfa " + token, "clienteSifare", "on");
		assertTrue(navegador.texto(), navegador.texto().contains("A marca Alfa " + token + " já existe"));

		navegador.abrir("marca/search");
		navegador.enviar("searchMarcaForm", "searchMarca", "descricao", token);
		assertTrue(navegador.texto(), navegador.texto().contains("Alfa " + token) && navegador.texto().contains("Beta " + token));
		// Edits whichever brand's edit link comes first in the result list.
		navegador.clicar(".editar/");
		// The renamed brand is expected to appear under its new name in the search that follows.
		navegador.enviar("editMarcaForm", "saveMarca", "descricao", "Gama " + token, "clienteConsumo", "on");
		navegador.abrir("marca/search");
		navegador.enviar("searchMarcaForm", "searchMarca", "descricao", token);
		assertTrue(navegador.texto(), navegador.texto().contains("Gama " + token));
		// No client system ticked finds no brand, and the page opens again with that search.
		navegador.enviar("searchMarcaForm", "searchMarca", "descricao", token, "clienteSisub", null, "clienteSifare", null,
				"clienteProvisao", null, "clienteConsumo", null);
		// The page is opened again, not read from the reply to the search, to see that the empty
		// search was kept.
		navegador.abrir("marca/search");
		assertTrue(navegador.texto(), navegador.texto().contains("Nenhuma marca encontrada."));

		CatalogoExemplo exemplo = new CatalogoExemplo().comGrupos();
		exemplo.salvarProdutoComum();
		Marca marca = exemplo.objetos.findMarca("Beta " + token);
		// Takes the first objeto de aquisição under the subgroup and loads it in full by id,
		// because the pairing call takes a Produto.
		Produto produto = exemplo.objetos.findProdutoById(exemplo.objetos.findObjetosAquisicaoLight(exemplo.subgrupo, null).get(0).getId());
		exemplo.objetos.createItemProduto(marca, produto);
		ItemProduto par = exemplo.objetos.findItemProduto(marca, produto);
		// Checks the stored pair against the brand by id.
		assertEquals(marca.getId(), par.getMarca().getId());
	}

	@Test
	public void edicaoCanceladaNaoPassaSistemasAOutraMarca() throws Exception {
		CatalogoExemplo exemplo = new CatalogoExemplo();
		Navegador navegador = new Navegador(server.getHttpPort());
		// Each brand gets a different single client system, so a checkbox carried over from one
		// brand to the other would show.
		String[][] marcas = { { "Alfa ", "clienteSifare" }, { "Beta ", "clienteConsumo" } };
		for (String[] marca : marcas) {
			navegador.abrir("marca/search");
			navegador.clicar("createmarca");
			navegador.enviar("createObjetoAquisicaoForm", "salvar", "descricao", marca[0] + exemplo.token, marca[1], "on");
		}
		navegador.abrir("marca/search");
		navegador.enviar("searchMarcaForm", "searchMarca", "descricao", exemplo.token);
		// The result list's HTML is kept, so the second edit link can be followed from the list
		// after the cancel has replaced the page.
		String lista = navegador.pagina;
		navegador.clicar(".editar/" + exemplo.objetos.findMarca("Alfa " + exemplo.token).getId());
		// Matches the exact attribute order of the rendered checkbox.
		assertTrue(navegador.pagina, navegador.pagina.contains("checked=\"checked\" id=\"clienteSifare\""));
		navegador.clicar(".cancel");
		navegador.pagina = lista;
		navegador.clicar(".editar/" + exemplo.objetos.findMarca("Beta " + exemplo.token).getId());
		assertTrue(navegador.pagina, navegador.pagina.contains("checked=\"checked\" id=\"clienteConsumo\""));
		// Beta must not show the Sifare tick that belonged to Alfa's cancelled edit.
		assertFalse(navegador.pagina, navegador.pagina.contains("checked=\"checked\" id=\"clienteSifare\""));
	}
}
