package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.mil.aer.sdab.sia.server.Navegador;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import br.mil.aer.sdab.sia.objetoaquisicao.CatalogoExemplo;
import br.mil.aer.sdab.sia.server.SiaTestCase;

/**
 * The catalog tree of catalogo/ChooseObjetoAquisicao: a search opens the path to the item, a click
 * on the item chooses it; a search for nothing known says so.
 */
public class ChooseObjetoAquisicaoTest extends SiaTestCase {

	@Test
	public void pesquisaNaArvoreEEscolheUmProduto() throws Exception {
		CatalogoExemplo exemplo = new CatalogoExemplo().comGrupos();
		exemplo.salvarProdutoComum();
		exemplo.salvarServicoComum();
		Navegador navegador = new Navegador(server.getHttpPort());
		navegador.abrir("catalogo/chooseobjetoaquisicao");

		navegador.enviar("treeForm", "searchInTree", "searchArgument", "nada " + exemplo.token);
		assertTrue(navegador.texto(), navegador.texto().contains("texto procurado"));

		navegador.enviar("treeForm", "searchInTree", "searchArgument", "Caneta preta " + exemplo.token);
		assertTrue(navegador.texto(), navegador.texto().contains("SUBGRUPO " + exemplo.token)
				&& navegador.texto().contains("Caneta azul " + exemplo.token));
		// The group closed by a click keeps its subgroup open; a new search opens the group again.
		navegador.clicar(".tree/" + exemplo.grupo.getId() + "-GRUPO");
		assertFalse(navegador.texto(), navegador.texto().contains("Caneta preta " + exemplo.token));
		navegador.enviar("treeForm", "searchInTree", "searchArgument", "Caneta preta " + exemplo.token);
		assertTrue(navegador.texto(), navegador.texto().contains("Caneta preta " + exemplo.token));
		Matcher link = Pattern.compile("href=\"([^\"]*)\"[^>]*>\\s*Caneta preta " + exemplo.token).matcher(navegador.pagina);
		assertTrue(navegador.pagina, link.find());
		navegador.clicar(link.group(1));
		assertTrue(navegador.texto(), navegador.texto().matches(".*Caneta preta " + exemplo.token + " .*Consumo.*"));
	}
}
