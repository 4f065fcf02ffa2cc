/*
 * Drives the licitação screens end to end. Each test prepares NUPs, approved PAMs and links
 * through the EJB layer under a logged-in context, closes that context, and then works the web
 * pages with a Navegador on the server's HTTP port, checking page text and HTML. The first test
 * links, moves and unlinks PAMs on the PAM-NUP screen and then creates a licitação from the links
 * that remain. The second starts a licitação through LicitacaoManager and checks its view, its
 * specifications ZIP, its ofício PDF, the NUP history and the printed PAM.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.mil.aer.sdab.sia.server.Navegador;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.ata.enums.TipoAta;
import br.mil.aer.sdab.sia.objetoaquisicao.EspecificacaoTecnica;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoLicitacaoBean;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.tender.AssociacoesNupPamManager;
import br.mil.aer.sdab.sia.tender.LicitacaoManager;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.tender.ejb.TenderFixture;
import br.mil.aer.sdab.sia.tender.enums.TipoLicitacao;

import java.nio.charset.StandardCharsets;

import javax.naming.InitialContext;

import org.junit.Test;

/**
 * The PAM-NUP links screen, the licitação created from it, the licitação's view with its
 * specifications ZIP and CJU ofício, the NUP history and the printed PAM, through the running program.
 */
public class LicitacaoScreensTest extends SiaTestCase {

	@Test
	public void associaEDesassociaPamsECriaLicitacao() throws Exception {
		// This context backs the fixture and the manager lookups. It is closed before the browser
		// steps, and the later lookup uses a new InitialContext.
		InitialContext context = login(USER, PASSWORD);
		TenderFixture fixture = new TenderFixture(context);
		TenderManager tenderManager = (TenderManager) context.lookup("TenderManagerBean/local");
		// nup gets doNup and movido below. semelhante stays unlinked so it shows as a PAM without
		// a NUP, and outro only serves as the target when movido is moved.
		Tender nup = fixture.nup("Tela de licitação");
		PurchaseRequest doNup = fixture.pamAprovado(fixture.objeto("Caneta"), fixture.objeto("Lápis"));
		PurchaseRequest semelhante = fixture.pamAprovado(fixture.objeto("Borracha"));
		PurchaseRequest movido = fixture.pamAprovado(fixture.objeto("Régua"));
		// nanoTime makes outro's description unique, so the search during the move step returns it
		// along with its select link.
		Tender outro = fixture.nup("Outro NUP " + System.nanoTime());
		((AssociacoesNupPamManager) context.lookup("AssociacoesNupPamManagerBean/local")).associarPamAoNup(tenderManager.findTenderById(nup.getId()), doNup);
		((AssociacoesNupPamManager) context.lookup("AssociacoesNupPamManagerBean/local")).associarPamAoNup(tenderManager.findTenderById(nup.getId()), movido);
		context.close();

		Navegador navegador = new Navegador(server.getHttpPort());
		navegador.abrir("tender/gerenciarassociacoesnuppam/" + nup.getId());
		assertTrue(navegador.texto(), navegador.texto().contains(doNup.getNumber() + " Manutenção Caneta"));
		assertTrue(navegador.texto(), navegador.texto().contains("Associado a NUP 339030 Consumo"));
		// Linking semelhante first shows a confirmation that names it, and ".sim" confirms.
		navegador.clicar(".associarpamsemnup/" + semelhante.getId());
		assertTrue(navegador.texto(), navegador.texto().contains(semelhante.getNumber()));
		navegador.clicar(".sim");
		navegador.abrir("tender/gerenciarassociacoesnuppam/" + nup.getId());
		// After the reload, the associate link is gone, which shows that semelhante is now linked
		// to nup.
		assertFalse(navegador.pagina, navegador.pagina.contains("associarpamsemnup/" + semelhante.getId()));

		// A PAM moved to another NUP; the next unlinking starts with no NUP chosen.
		navegador.clicar(".desassociarpam/" + movido.getId());
		// The move is a chain of submits: set associarOutroNup to YES, open the NUP search, search
		// by outro's description, select it, then confirm on the unlink form.
		navegador.enviar("desassociarForm", "alterarFlagAssociacao", "associarOutroNup", "YES");
		navegador.enviar("desassociarForm", "selecionarNovoNup");
		navegador.enviar("resultForm", "searchTender", "descricao", outro.getDescription());
		navegador.clicar(".select/" + outro.getId());
		navegador.enviar("desassociarForm", "confirmar");
		assertTrue(navegador.texto(), navegador.texto().contains("PAM associado ao novo NUP com sucesso"));
		navegador.abrir("tender/gerenciarassociacoesnuppam/" + nup.getId());

		navegador.clicar(".desassociarpam/" + semelhante.getId());
		// Confirming with an empty associarOutroNup is refused with a validation message.
		// Answering NO then unlinks without a new NUP.
		navegador.enviar("desassociarForm", "confirmar", "associarOutroNup", "");
		assertTrue(navegador.texto(), navegador.texto().contains("You must correct"));
		navegador.enviar("desassociarForm", "confirmar", "associarOutroNup", "NO");
		assertTrue(navegador.texto(), navegador.texto().contains("PAM desassociado do NUP com sucesso"));
		// Back on the links screen, semelhante has lost its unlink link and regained the associate
		// link, so the unlinking took effect.
		navegador.clicar(".acaovoltar");
		assertFalse(navegador.pagina, navegador.pagina.contains("desassociarpam/" + semelhante.getId()));
		assertTrue(navegador.pagina, navegador.pagina.contains("associarpamsemnup/" + semelhante.getId()));

		navegador.clicar(".criarlicitacao");
		// Both submits reuse these answers unchanged, so only numero differs between the refused
		// save and the accepted one.
		String[] respostas = { "resposta", "NO", "resposta_0", "YES", "resposta_1", "", "resposta_2", "", "resposta_3", "", "resposta_4", "" };
		navegador.enviar("criarLicitacaoForm", "salvar", concat(respostas, "numero", "", "modalidade", "PREGAO", "tipo", "MENOR_PRECO", "tipoAta", "REGISTRO_PRECO"));
		assertTrue(navegador.texto(), navegador.texto().contains("Informe o número da licitação"));
		// nanoTime modulo 100000 gives up to five digits, which lowers the chance of reusing a
		// number from an earlier run.
		String numero = System.nanoTime() % 100000 + "/2026";
		navegador.enviar("criarLicitacaoForm", "salvar", concat(respostas, "numero", numero, "modalidade", "PREGAO", "tipo", "MENOR_PRECO", "tipoAta", "REGISTRO_PRECO"));
		// The save shows a summary with the number and modality, and confirmarcriacao then reports
		// the creation.
		assertTrue(navegador.texto(), navegador.texto().contains("Número " + numero + " Modalidade Pregão"));
		navegador.clicar(".confirmarcriacao");
		assertTrue(navegador.texto(), navegador.texto().contains("Licitação criada com sucesso"));
		// The licitação is found as the NUP's process. Its 2 items are Caneta and Lápis from
		// doNup, since movido went to outro and semelhante was unlinked.
		TenderProcess licitacao = ((LicitacaoManager) new InitialContext().lookup("LicitacaoManagerBean/local"))
				.buscarLicitacaoComumComIdResolvendoLazy(tenderManager.findTenderById(nup.getId()).getProcess().getId());
		assertEquals(numero, licitacao.getNumber());
		assertEquals(2, licitacao.getItens().size());
	}

	/**
	 * Returns a new array holding a's elements followed by b's, e.g. {"x","1"} with "y","2" gives
	 * {"x","1","y","2"}.
	 */
	private static String[] concat(String[] a, String... b) {
		String[] c = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	@Test
	public void exibeLicitacaoSeusDocumentosEOHistoricoDoNup() throws Exception {
		InitialContext context = login(USER, PASSWORD);
		TenderFixture fixture = new TenderFixture(context);
		TenderManager tenderManager = (TenderManager) context.lookup("TenderManagerBean/local");
		LicitacaoManager licitacaoManager = (LicitacaoManager) context.lookup("LicitacaoManagerBean/local");
		CatalogoManager catalogo = (CatalogoManager) context.lookup("CatalogoManagerBean/local");
		Tender nup = fixture.nup("Licitação exibida");
		ObjetoLicitacaoBean especificado = fixture.objeto("Cabo");
		// Cabo gets a technical specification whose file cabo.txt is stored with its bytes, which
		// gives the licitação's specifications ZIP an entry to check.
		EspecificacaoTecnica especificacao = catalogo.criarEspecificacaoTecnica(especificado);
		especificacao.preencherNomeArquivo("cabo.txt");
		especificacao.setLoginUsuario(USER);
		catalogo.salvarEspecificacaoTecnica(especificacao, "bitola 2,5".getBytes(StandardCharsets.UTF_8));
		PurchaseRequest pam = fixture.pamAprovado(especificado, fixture.objeto("Tomada"));
		((AssociacoesNupPamManager) context.lookup("AssociacoesNupPamManagerBean/local")).associarPamAoNup(tenderManager.findTenderById(nup.getId()), pam);
		// Builds the licitação bean for nup, whose linked PAM carries Cabo and Tomada. The fields
		// set next are the ones the creation screen asks for.
		TenderProcess nova = licitacaoManager.criarBeanLicitacaoComItens(tenderManager.findTenderById(nup.getId()));
		String numero = System.nanoTime() % 100000 + "/2026";
		nova.setNumber(numero);
		nova.setModalidadeLicitacao(TenderProcessType.PREGAO);
		nova.setTipoLicitacao(TipoLicitacao.MENOR_PRECO);
		nova.setTipoAtaParaSerGerada(TipoAta.SIMPLIFICADA);
		// The process starts at the task of sending the edital to CJU, and the edital is then sent
		// on the licitação reloaded by its id.
		licitacaoManager.iniciarProcessoLicitatorio(nova, TaskDef.LICITACAO_ENVIAR_EDITAL_CJU);
		// The licitação's id is read back as the id of the NUP's process.
		Long id = tenderManager.findTenderById(nup.getId()).getProcess().getId();
		licitacaoManager.enviarEdital(licitacaoManager.buscarLicitacaoComumComIdResolvendoLazy(id));
		context.close();

		Navegador navegador = new Navegador(server.getHttpPort());
		navegador.abrir("tender/visualizarlicitacao/" + id);
		String texto = navegador.texto();
		assertTrue(texto, texto.contains("Número " + numero + " Modalidade Pregão"));
		// The view lists the specified item by its detailed description with unit and value, and
		// lists the PAM by its number.
		assertTrue(texto, texto.contains("Licitação criada") && texto.contains(especificado.getDescricaoDetalhada() + " UN 10,00"));
		assertTrue(texto, texto.contains(pam.getNumber() + " Manutenção 339030"));

		// The downloads go through get with the test user's credentials rather than through the
		// Navegador.
		Response zip = get("/downloads/baixarZipEspecificacoes/" + id, USER, PASSWORD);
		assertEquals(200, zip.status);
		// A ZIP body starts with the PK signature. The entry is named from the object's id and the
		// file name, e.g. 42_cabo.txt.
		assertTrue(zip.body.startsWith("PK") && zip.body.contains(especificado.getId() + "_cabo.txt"));
		// The ofício body must start with the %PDF header.
		assertTrue(get("/relatorios/relatorioOficioLicitacao/" + id, USER, PASSWORD).body.startsWith("%PDF"));

		navegador.abrir("tender/visualizarhistorico/" + nup.getId());
		texto = navegador.texto();
		assertTrue(texto, texto.contains("Criação do NUP") && texto.contains("PAM associado ao NUP " + pam.getNumber()));
		assertTrue(texto, texto.contains("Histórico da licitação " + numero) && texto.contains("O NUP não tem empenhos"));
		// The history page links the ZIP and the ofício with lowercased paths under /sia, and it
		// also links the printed PAM, which is fetched next as a PDF.
		assertTrue(navegador.pagina, navegador.pagina.contains("/sia/downloads/baixarzipespecificacoes/" + id)
				&& navegador.pagina.contains("/sia/relatorios/relatoriooficiolicitacao/" + id));
		assertTrue(navegador.pagina, navegador.pagina.contains("/sia/print/" + pam.getId()));
		assertTrue(get("/print/" + pam.getId(), USER, PASSWORD).body.startsWith("%PDF"));
	}
}
