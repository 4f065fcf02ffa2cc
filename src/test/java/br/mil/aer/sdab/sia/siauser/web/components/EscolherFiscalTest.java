/*
 * Registers two inspector users through the user service, then opens the inspector choice page in
 * the screen browser. Both must be listed, cancelling must lead to a page without the second, and
 * choosing the second must show him with his contract count.
 */
package br.mil.aer.sdab.sia.siauser.web.components;

import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.server.Navegador;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.user.UserInfo;
import br.mil.aer.sdab.sia.user.UserService;

import javax.naming.InitialContext;

import org.junit.Test;

/**
 * The page fiscal/escolher: the inspectors (users the login marks as fiscal) are listed, and the
 * one chosen is handed to the page's listener, which shows him with the contracts he inspects.
 */
public class EscolherFiscalTest extends SiaTestCase {

	@Test
	public void listaOsFiscaisEEntregaOEscolhido() throws Exception {
		UserService usuarios = (UserService) new InitialContext().lookup("siauser/UserServiceBean/local");
		String[] sarams = new String[2];
		for (int i = 0; i < 2; i++) {
			// nanoTime modulo ten million gives each run its own SARAM of up to seven digits,
			// reused in login, name and mail so the list entries can be told apart.
			sarams[i] = Long.toString(System.nanoTime() % 10000000L);
			UserInfo info = new UserInfo();
			info.setSaram(sarams[i]);
			info.setLogin("f" + sarams[i]);
			info.setName("Fiscal " + sarams[i]);
			info.setEmail("f" + sarams[i] + "@localhost");
			info.setPhone("6133330000");
			info.setShortName("F" + sarams[i]);
			info.setDocumentNumber("00000000191");
			info.setSection("AB1");
			// Marked as inspectors so they are offered on the choice page.
			info.setFiscal(Boolean.TRUE);
			usuarios.authProcessUser(info);
		}
		Navegador navegador = new Navegador(server.getHttpPort());
		navegador.abrir("fiscal/escolher");
		assertTrue(navegador.pagina, navegador.texto().contains("Fiscal " + sarams[0]) && navegador.texto().contains("Fiscal " + sarams[1]));
		navegador.clicar("cancelar");
		// Only the second inspector's absence is checked on the page reached after cancelling.
		assertTrue(navegador.pagina, !navegador.texto().contains("Fiscal " + sarams[1]));
		navegador.abrir("fiscal/escolher");
		navegador.clicar("selecionar/" + sarams[1]);
		// The chosen inspector is shown by name, SARAM and contract count, here 0.
		assertTrue(navegador.pagina, navegador.texto().contains("Fiscal escolhido") && navegador.texto().contains("Fiscal " + sarams[1] + " (SARAM "
				+ sarams[1] + "): 0 contrato(s)"));
	}
}
