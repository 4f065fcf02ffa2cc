package br.mil.aer.sdab.sia.web.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.server.SiaTestCase;

import org.junit.Test;

/**
 * The message and confirmation pages the other screens hand over to, in the page frame with their
 * links (the success message itself is followed in SupplierScreensTest).
 */
public class MessageScreensTest extends SiaTestCase {

	private String page(String path) throws Exception {
		Response response = get(path, USER, PASSWORD);
		assertEquals(200, response.status);
		assertTrue(response.body, response.body.contains("Sistema Integrado de Abastecimento"));
		return response.body;
	}

	@Test
	public void successAndErrorScreensAndTheConfirmationRender() throws Exception {
		assertTrue(page("/messagescreenvoltar").contains("class=\"mensagemSucesso\""));
		String erro = page("/errormessagescreenvoltar");
		assertTrue(erro.contains("class=\"mensagemErro\"") && erro.contains("id=\"acaoVoltar\""));
		String confirmacao = page("/confirmscreen");
		assertTrue(confirmacao.contains("id=\"yes\"") && confirmacao.contains("id=\"no\""));
	}
}
