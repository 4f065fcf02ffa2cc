/*
 * Works the NUP creation and search pages through a Navegador on the running server. A plain NUP
 * is created, then refused a second time with the same number. A standalone NUP with its process
 * is created, and a second one with the same process and modality is refused. A search by the
 * shared description then lists both before one is opened. NUP numbers come from TenderManager, so
 * each submitted number is one the program itself generated.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.mil.aer.sdab.sia.server.Navegador;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.tender.TenderManager;

import javax.naming.InitialContext;

import org.junit.Test;

/**
 * The NUP screens through the running program: create a NUP, create a standalone NUP with its
 * finished simplified process, then find both in the NUP search and open one's history.
 */
public class NupScreensTest extends SiaTestCase {

	/**
	 * Asks TenderManager for a new tender only to read its generated number, through a new
	 * InitialContext without the login that other tests make.
	 */
	private static String novoNumeroNup() throws Exception {
		return ((TenderManager) new InitialContext().lookup("TenderManagerBean/local")).createTender().getUniqueProcessNumber();
	}

	@Test
	public void criaNupsEOsEncontraNaPesquisa() throws Exception {
		Navegador navegador = new Navegador(server.getHttpPort());
		// The nanoTime-based description lets the final search find this run's two NUPs.
		String descricao = "Compra " + System.nanoTime();
		String nup = novoNumeroNup();
		navegador.abrir("tender/create");
		navegador.enviar("createUniqueProcessNumberForm", "salvar", "numeroProcessoLicitatorio", nup, "description", descricao);
		assertTrue(navegador.texto(), navegador.texto().contains(nup + " criado com sucesso"));

		navegador.abrir("tender/create");
		navegador.enviar("createUniqueProcessNumberForm", "salvar", "numeroProcessoLicitatorio", nup, "description", descricao);
		assertTrue(navegador.texto(), navegador.texto().contains("Já existe um NUP com este número"));

		String processo = (System.nanoTime() % 100000) + "/DEPX/2026";
		String avulso = novoNumeroNup();
		navegador.abrir("tender/choose");
		navegador.enviar("resultForm", "criarNUPAvulso");
		navegador.enviar("createUniqueProcessNumberForm", "salvar", "numeroProcessoLicitatorio", avulso, "description", descricao,
				"numeroModalidade", processo, "modalidade", "PREGAO", "siglaOrganizacao", "DEPX", "descricaoOrganizacao", "Depósito X");
		assertTrue(navegador.texto(), navegador.texto().contains(avulso + " criado com sucesso"));

		navegador.abrir("tender/choose");
		navegador.enviar("resultForm", "criarNUPAvulso");
		// A new NUP number with the same process number and modality, so the only clash left is
		// the process.
		navegador.enviar("createUniqueProcessNumberForm", "salvar", "numeroProcessoLicitatorio", novoNumeroNup(), "description", descricao,
				"numeroModalidade", processo, "modalidade", "PREGAO", "siglaOrganizacao", "DEPX", "descricaoOrganizacao", "Depósito X");
		assertTrue(navegador.texto(), navegador.texto().contains("Já existe um processo com este número e modalidade"));

		navegador.abrir("tender/choose");
		navegador.enviar("resultForm", "searchTender", "descricao", descricao);
		String texto = navegador.texto();
		// Both rows share the description, and only the standalone NUP shows its process number
		// and modality.
		assertTrue(texto, texto.contains(nup + " " + descricao + " Não gerenciado"));
		assertTrue(texto, texto.contains(avulso + " " + descricao + " Gerenciado " + processo + " Pregão"));
		// Opened from the menu no page asked for a NUP: the chosen one opens in its history.
		navegador.clicar("choose.select/");
		assertTrue(navegador.texto(), navegador.texto().contains("Histórico do NUP") && navegador.texto().contains(descricao));
	}
}
