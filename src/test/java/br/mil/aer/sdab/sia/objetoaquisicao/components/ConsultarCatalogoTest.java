/*
 * Integration tests that drive the running server through Navegador. CatalogoExemplo saves groups
 * and items whose descriptions carry exemplo.token, and every search below filters by that token.
 * Forms are sent by form name and button, followed by field and value pairs. The rendered text is
 * then checked, with the text itself as the failure message. No test here changes catalog data.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.mil.aer.sdab.sia.server.Navegador;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import br.mil.aer.sdab.sia.objetoaquisicao.CatalogoExemplo;
import br.mil.aer.sdab.sia.server.SiaTestCase;

/**
 * The catalog searches: objetos de licitação (catalogo/consultar), groups
 * (catalogo/consultargrupo), and the search whose row is chosen and given quantity and price on
 * catalogo/selecionaritem (catalogo/consultarcatalogoauxiliopreenchimento).
 */
public class ConsultarCatalogoTest extends SiaTestCase {

	@Test
	public void consultaObjetosEGrupos() throws Exception {
		CatalogoExemplo exemplo = new CatalogoExemplo().comGrupos();
		exemplo.salvarProdutoComum();
		exemplo.salvarServicoComum();
		Navegador navegador = new Navegador(server.getHttpPort());

		navegador.abrir("catalogo/consultar");
		// The CONSUMO destination is expected to list both pens and the service saved above. The
		// azul pen's line reads "a<token> Caneta azul <token>".
		navegador.enviar("consultarCatalogo", "consultar", "destino", "CONSUMO", "descricao", exemplo.token);
		String texto = navegador.texto();
		assertTrue(texto, texto.contains("a" + exemplo.token + " Caneta azul " + exemplo.token) && texto.contains("Caneta preta " + exemplo.token)
				&& texto.contains("Conserto " + exemplo.token));

		navegador.abrir("catalogo/consultargrupo");
		navegador.enviar("consultarGrupoForm", "consultar", "descricaoFiltro", exemplo.token);
		texto = navegador.texto();
		// One filter on the token is expected to match both the group and its subgroup.
		assertTrue(texto, texto.contains("GRUPO " + exemplo.token) && texto.contains("SUBGRUPO " + exemplo.token));
	}

	@Test
	public void selecionaItensComQuantidadeEPreco() throws Exception {
		CatalogoExemplo exemplo = new CatalogoExemplo().comGrupos();
		exemplo.salvarProdutoComum();
		Navegador navegador = new Navegador(server.getHttpPort());
		// Each round runs a fresh search for one pen and selects it. The selection count at the
		// end shows that selections build up across rounds rather than replacing each other.
		for (String cor : new String[] { "azul", "preta" }) {
			navegador.abrir("catalogo/consultarcatalogoauxiliopreenchimento");
			navegador.enviar("consultarCatalogo", "consultar", "destino", "CONSUMO", "descricao", "Caneta " + cor + " " + exemplo.token);
			// Follows the row link matched by ".selecionar/" on the result page.
			navegador.clicar(".selecionar/");
			// A quantity of zero must be refused before a valid one is sent. The price uses a
			// comma as its decimal separator.
			navegador.enviar("selecaoDeItemDoCatalogoForm", "incluir", "quantidade", "0", "precoBase", "2,50");
			assertTrue(navegador.texto(), navegador.texto().contains("A quantidade deve ser maior que zero"));
			navegador.enviar("selecaoDeItemDoCatalogoForm", "incluir", "quantidade", "3", "precoBase", "2,50");
			assertTrue(navegador.texto(), navegador.texto().contains("Caneta " + cor + " " + exemplo.token));
		}
		assertTrue(navegador.texto(), navegador.texto().contains("itens selecionados: 2"));
	}
}
