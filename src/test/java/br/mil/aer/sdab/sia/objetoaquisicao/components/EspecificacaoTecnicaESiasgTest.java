/*
 * Integration test against the running server. It first edits the SIASG code and description of a
 * saved produto de distribuição and checks the refusal of a code that is already in use. It then
 * uploads two versions of its technical specification, downloads the file, and removes it through
 * a confirmation page. Each visit reaches the specification page the same way, by searching
 * families with the SIFARE destination and following the ".manterespecificacao/" link. The id
 * found by SIASG code serves both the edit page and the download link.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.mil.aer.sdab.sia.server.Navegador;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import br.mil.aer.sdab.sia.objetoaquisicao.CatalogoExemplo;
import br.mil.aer.sdab.sia.server.SiaTestCase;

/**
 * The SIASG data of a catalog item edited on catalogo/editardadossiasg; the technical
 * specification file of a produto de distribuição sent, replaced, downloaded and removed
 * (catalogo/manterespecificacaotecnica, objetoaquisicao/download/especificacaotecnica).
 */
public class EspecificacaoTecnicaESiasgTest extends SiaTestCase {

	@Test
	public void editaSiasgEEnviaEspecificacao() throws Exception {
		CatalogoExemplo exemplo = new CatalogoExemplo().comGrupos();
		exemplo.salvarProdutoComum();
		exemplo.catalogo.salvarProdutoDistribuicao(exemplo.novoProdutoDistribuicao());
		// The distribution product is found by its SIASG code "d"+token, and its id is reused
		// below.
		Long id = exemplo.catalogo.buscarObjetoLicitacaoPorCodigoSiasg("d" + exemplo.token).getId();
		Navegador navegador = new Navegador(server.getHttpPort());

		navegador.abrir("catalogo/editardadossiasg/" + id);
		// "a"+token is the code of the common product saved above, so the save is expected to be
		// refused.
		navegador.enviar("editarDadosSiasgForm", "editar", "codigoSiasg", "a" + exemplo.token);
		assertTrue(navegador.texto(), navegador.texto().contains("já pertence a outro item"));
		// With a free code the save succeeds, and the lookup by that new code confirms that the
		// description was stored.
		navegador.enviar("editarDadosSiasgForm", "editar", "codigoSiasg", "x" + exemplo.token, "descricaoSiasg", "Camisa SIASG");
		assertTrue(navegador.texto(), navegador.texto().contains("Os dados SIASG do item foram salvos"));
		assertEquals("Camisa SIASG", exemplo.catalogo.buscarObjetoLicitacaoPorCodigoSiasg("x" + exemplo.token).getDescricaoSiasg());

		// The second upload replaces the first. The shared message prefix covers both outcomes.
		for (String conteudo : new String[] { "versao 1", "versao 2" }) {
			navegador.abrir("catalogo/consultarfamilia");
			navegador.enviar("consultarFamiliaForm", "consultar", "destino", "SIFARE", "descricao", exemplo.token);
			navegador.clicar(".manterespecificacao/");
			navegador.enviar("manterEspecificacaoProdutoForm", "salvar", "arquivo:novoArquivo", conteudo);
			assertTrue(navegador.texto(), navegador.texto().contains("A especificação técnica foi"));
		}
		navegador.abrir("catalogo/consultarfamilia");
		navegador.enviar("consultarFamiliaForm", "consultar", "destino", "SIFARE", "descricao", exemplo.token);
		navegador.clicar(".manterespecificacao/");
		// Only the content of the second upload is expected back.
		navegador.clicar("download/especificacaotecnica/" + id);
		assertEquals("versao 2", navegador.pagina);

		// Removing the file asks first (the page ConfirmScreen): "no" keeps the file, "yes" removes it.
		for (String resposta : new String[] { "no", "yes", null }) {
			navegador.abrir("catalogo/consultarfamilia");
			navegador.enviar("consultarFamiliaForm", "consultar", "destino", "SIFARE", "descricao", exemplo.token);
			navegador.clicar(".manterespecificacao/");
			// The download link must still be there on the "no" and "yes" rounds and must be gone
			// on the last round, after "yes".
			assertEquals(resposta != null, navegador.pagina.contains("download/especificacaotecnica/" + id));
			if (resposta != null) {
				navegador.enviar("manterEspecificacaoProdutoForm", "remover");
				assertTrue(navegador.texto(), navegador.texto().contains("Remover o arquivo novoArquivo.txt"));
				navegador.clicar("confirmscreen." + resposta);
			}
		}
		// With no file left, the page offers to include a new specification.
		assertTrue(navegador.texto(), navegador.texto().contains("Inclusão de especificação técnica"));
	}
}
