/*
 * Reaches the remote manager by JNDI name with a plain InitialContext and queries the distribution
 * product that CatalogoExemplo saved. The product code alone finds its two items, and an item code
 * is that product code plus two digits.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import javax.naming.InitialContext;

import org.junit.Test;

import br.mil.aer.sdab.sia.objetoaquisicao.CatalogoExemplo;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicaoRemoteManager;
import br.mil.aer.sdab.sia.server.SiaTestCase;

/**
 * SIFARE's look-up of the distribution products at ObjetoAquisicaoRemoteManagerBean/remote.
 */
public class ObjetoAquisicaoRemoteManagerTest extends SiaTestCase {

	@Test
	public void sifareBuscaProdutosPeloCodigo() throws Exception {
		CatalogoExemplo exemplo = new CatalogoExemplo().comGrupos();
		exemplo.catalogo.salvarProdutoDistribuicao(exemplo.novoProdutoDistribuicao());
		ObjetoAquisicaoRemoteManager remoto = (ObjetoAquisicaoRemoteManager) new InitialContext().lookup("ObjetoAquisicaoRemoteManagerBean/remote");

		// The item with suffix 02 is expected to have size M.
		assertEquals("M", remoto.findProdutoDistribuicaoByCodigoSifare(exemplo.codigoSifare + "02").getTamanho());
		assertEquals(2, remoto.buscarProdutosComCodigos(Arrays.asList(exemplo.codigoSifare)).size());
		// A null description still matches by code alone.
		assertEquals(2, remoto.findProdutoByCodigoAndDescricao(exemplo.codigoSifare, null).size());
		// An unknown item code gives null rather than an exception.
		assertNull(remoto.findProdutoDistribuicaoByCodigoSifare(exemplo.codigoSifare + "09"));
	}
}
