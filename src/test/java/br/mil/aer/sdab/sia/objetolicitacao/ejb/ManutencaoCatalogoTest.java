/*
 * Integration tests of catalog maintenance. CatalogoExemplo saves a common product, a common
 * service and a produto de distribuição. The SIFARE copy is then checked with SQL run directly on
 * that database, and a second distribution product with the same SIFARE code is expected to be
 * refused. Each destination's family list is searched and every item's view page is opened. Two
 * further tests rename a subgroup and a service through the managers and read the result back.
 */
package br.mil.aer.sdab.sia.objetolicitacao.ejb;

import br.mil.aer.sdab.sia.server.Navegador;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import br.mil.aer.sdab.sia.objetoaquisicao.CatalogoExemplo;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ProdutoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ServicoComumWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.CodigoSifareResumidoDuplicadoException;
import br.mil.aer.sdab.sia.server.SiaServer;
import br.mil.aer.sdab.sia.server.SiaTestCase;

/**
 * Groups and the kinds of catalog item kept through CatalogoManagerBean and
 * GrupoObjetoAquisicaoManagerBean; a produto de distribuição for SIFARE is mirrored into the SIFARE
 * database; each family is shown by its catalogo/Visualizar* page from catalogo/ConsultarFamilia.
 */
public class ManutencaoCatalogoTest extends SiaTestCase {

	@Test
	public void itensSalvosEspelhadosNoSifareEVisualizados() throws Exception {
		CatalogoExemplo exemplo = new CatalogoExemplo().comGrupos();
		exemplo.salvarProdutoComum();
		exemplo.salvarServicoComum();
		// Saving the distribution product is what writes it to the SIFARE database counted below.
		exemplo.catalogo.salvarProdutoDistribuicao(exemplo.novoProdutoDistribuicao());

		// One produto row is expected under the SIFARE code, with two item_produto rows joined to
		// it.
		assertEquals(1, contarNoSifare("select count(*) from produto where id_produto = " + exemplo.codigoSifare));
		assertEquals(2, contarNoSifare("select count(*) from item_produto ip join produto p on p.id_produto = ip.id_produto where p.id_produto = " + exemplo.codigoSifare));
		try {
			// A new product from the same example reuses its SIFARE code, so only the description
			// differs.
			ProdutoDistribuicaoWrapper outro = exemplo.novoProdutoDistribuicao();
			outro.setDescricao("Bermuda " + exemplo.token);
			exemplo.catalogo.salvarProdutoDistribuicao(outro);
			fail("same SIFARE code twice");
		} catch (CodigoSifareResumidoDuplicadoException esperado) {
		}

		Navegador navegador = new Navegador(server.getHttpPort());
		navegador.abrir("catalogo/consultarfamilia");
		// Without a destination the page asks for one instead of listing.
		navegador.enviar("consultarFamiliaForm", "consultar", "descricao", exemplo.token);
		assertTrue(navegador.texto(), navegador.texto().contains("Escolha o destino"));
		// Each row holds a destination followed by the description prefixes expected under it, and
		// one view link is followed per prefix.
		String[][] destinos = { { "CONSUMO", "Caneta ", "Conserto " }, { "SIFARE", "Camisa " } };
		for (String[] destino : destinos) {
			navegador.abrir("catalogo/consultarfamilia");
			navegador.enviar("consultarFamiliaForm", "consultar", "destino", destino[0], "descricao", exemplo.token);
			String lista = navegador.pagina;
			String texto = navegador.texto();
			// Finds the view links in the list HTML in page order. Only their number and the token
			// on each view page are checked, not which item each link belongs to.
			Matcher links = Pattern.compile("href=\"([^\"]*\\.visualizar/\\d+)\"").matcher(lista);
			for (int i = 1; i < destino.length; i++) {
				assertTrue(texto, texto.contains(destino[i] + exemplo.token) && links.find());
				// Restores the list page so that each link is followed from the list rather than
				// from the previous view.
				navegador.pagina = lista;
				navegador.clicar(links.group(1));
				assertTrue(navegador.texto(), navegador.texto().contains(exemplo.token));
			}
		}
	}

	@Test
	public void grupoRenomeado() throws Exception {
		CatalogoExemplo exemplo = new CatalogoExemplo().comGrupos();
		GrupoObjetoAquisicao subgrupo = exemplo.grupos.buscarPorId(exemplo.subgrupo.getId());
		subgrupo.setDescricao("Renomeado " + exemplo.token);
		exemplo.grupos.atualizar(subgrupo, new ArrayList<GrupoObjetoAquisicao>(Arrays.asList(exemplo.grupo)), null, exemplo.grupo);
		// The description is expected back in upper case.
		assertEquals("RENOMEADO " + exemplo.token, exemplo.grupos.buscarPorId(subgrupo.getId()).getDescricao());
	}

	@Test
	public void servicoComumRenomeado() throws Exception {
		CatalogoExemplo exemplo = new CatalogoExemplo().comGrupos();
		ObjetoLicitacao servico = exemplo.salvarServicoComum();
		// The wrapper is built from the saved service's family, so the update targets that same
		// objeto de licitação.
		ServicoComumWrapper wrapper = exemplo.catalogo.criarServicoComumWrapper(servico.getFamilia());
		wrapper.setDescricaoDetalhada("Reparo " + exemplo.token);
		exemplo.catalogo.atualizarServicoComum(wrapper);
		assertEquals("Reparo " + exemplo.token, exemplo.catalogo.buscarObjetoLicitacaoPorId(servico.getId()).getDescricaoDetalhada());
	}

	/**
	 * Opens a JDBC connection straight to the second database in SiaServer.DATABASES and returns
	 * the first column of the first row, which suits a count(*) query. try-with-resources closes
	 * the result set and the connection even if reading fails.
	 */
	private static int contarNoSifare(String sql) throws Exception {
		try (Connection conexao = DriverManager.getConnection("jdbc:postgresql://localhost:5432/" + SiaServer.DATABASES[1], "postgres", "");
				ResultSet linhas = conexao.createStatement().executeQuery(sql)) {
			linhas.next();
			return linhas.getInt(1);
		}
	}
}
