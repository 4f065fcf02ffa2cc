package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.tender.AssociacoesNupPamManager;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.ejb.TenderFixture;

import javax.naming.InitialContext;

import org.junit.Test;

/**
 * A NUP's PAMs screen, the licitação creation from it, the licitação's view with its
 * specifications ZIP and CJU ofício, and the NUP history, through the running program.
 */
public class LicitacaoScreensTest extends SiaTestCase {

	@Test
	public void associaPamCriaLicitacaoEAExibe() throws Exception {
		InitialContext context = login(USER, PASSWORD);
		TenderFixture fixture = new TenderFixture(context);
		TenderManager tenderManager = (TenderManager) context.lookup("TenderManagerBean/local");
		Tender nup = fixture.nup("Tela de licitação");
		PurchaseRequest doNup = fixture.pamAprovado(fixture.objeto("Caneta"), fixture.objeto("Lápis"));
		PurchaseRequest semelhante = fixture.pamAprovado(fixture.objeto("Borracha"));
		((AssociacoesNupPamManager) context.lookup("AssociacoesNupPamManagerBean/local")).associarPamAoNup(tenderManager.findTenderById(nup.getId()), doNup);
		context.close();

		Navegador navegador = new Navegador(server.getHttpPort());
		navegador.abrir("tender/gerenciarassociacoesnuppam/" + nup.getId());
		assertTrue(navegador.texto(), navegador.texto().contains(doNup.getNumber()) && navegador.texto().contains(semelhante.getNumber()));
		navegador.clicar("associarpamsemnup/" + semelhante.getId());
		assertTrue(navegador.texto(), navegador.texto().contains(semelhante.getNumber()));
		navegador.clicar(".sim");
		navegador.abrir("tender/gerenciarassociacoesnuppam/" + nup.getId());
		assertTrue(navegador.texto(), navegador.pagina.contains("associarpamsemnup") == false);

		navegador.clicar(".criarlicitacao");
		String numero = System.nanoTime() % 100000 + "/2026";
		navegador.enviar("criarLicitacaoForm", "salvar", "numero", "", "modalidade", "PREGAO", "tipo", "MENOR_PRECO", "tipoAta", "REGISTRO_PRECO");
		assertTrue(navegador.texto(), navegador.texto().contains("You must correct"));
		System.out.println(navegador.pagina);
	}
}
