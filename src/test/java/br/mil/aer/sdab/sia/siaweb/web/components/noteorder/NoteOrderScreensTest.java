/*
 * Builds standalone note orders through fixtures and the note order bean, then checks the screens
 * that list, show, print and remove them, through the screen browser and the base class's plain
 * GET. Each test uses a fresh tag, so its tender, supplier, products and numbers belong to its own
 * order only. The first test searches by NUP, annuls the order and fetches its view and both PDFs.
 * The second grants a role for the length of the test, answers the removal prompt twice and checks
 * that the order ends cancelled.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.noteorder;

import static br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.noteorder.NotaAnulacao;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
import br.mil.aer.sdab.sia.noteorder.NoteOrderStatus;
import br.mil.aer.sdab.sia.server.Navegador;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.tender.ejb.TenderBean;
import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.UserService;

import java.util.Collections;
import java.util.Date;

import javax.naming.InitialContext;

import org.junit.Test;

/** noteorder/Choose, noteorder/VisualizarEmpenho and the order and annulment PDFs. */
public class NoteOrderScreensTest extends SiaTestCase {

	@Test
	public void anOrderIsListedShownAndPrinted() throws Exception {
		String tag = tag();
		NoteOrderManager manager = lookup("NoteOrderManagerBean/local");
		TenderBean nup = tender(tag);
		// Two items, 3 by 10 and 2 by 5, whose totals 30 and 10 are what the view check below
		// looks for as 30,00 and 10,00.
		NoteOrder order = noteOrder(nup, supplier(tag), creditAccount(tag, "1000"), item(produto(tag + "a", true), "3", "10"),
				item(produto(tag + "b", true), "2", "5"));
		order.setNumber(number("NE", tag));
		// The saved order is used from here on for its id and number.
		order = manager.salvarEmpenhoAvulso(order);

		// The NUP filter is picked on the NUP search, which hands the choice back to this screen.
		Navegador navegador = new Navegador(server.getHttpPort());
		navegador.abrir("noteorder/choose");
		// Opens the NUP search from the list screen's form.
		navegador.enviar("resultForm", "chooseTender");
		// The description carries the tag, so only this run's tender should be offered for
		// selection.
		navegador.enviar("resultForm", "searchTender", "descricao", "Aquisição " + tag);
		navegador.clicar("select/" + nup.getId());
		assertTrue(navegador.texto(), navegador.texto().contains(nup.getUniqueProcessNumber()));
		// Every other filter is sent empty, so only the chosen NUP narrows the search, which must
		// find exactly this one order.
		navegador.enviar("resultForm", "consultar", "modalidadeLicitacao", "", "naturezaDespesa", "", "sistemaCliente", "", "localDeEntrega", "",
				"statusRecebimentoEmpenho", "", "associadoAContrato", "");
		assertTrue(navegador.texto(), navegador.texto().contains("Empenhos encontrados: 1 ") && navegador.texto().contains(order.getNumber()));

		NotaAnulacao anulacao = new NotaAnulacao();
		anulacao.setNumero(number("NA", tag));
		anulacao.setDataEmissao(new Date());
		// Annuls the whole order; the annulment note found below through findNotasDeAnulacao is
		// what the reversal PDF is fetched for.
		manager.estornarEmpenhoTotal(manager.findNoteOrder(order.getId()), anulacao);

		Response view = get("/noteorder/visualizarempenho/" + order.getId(), USER, PASSWORD);
		assertTrue(view.body, view.body.contains(order.getNumber()) && view.body.contains("30,00") && view.body.contains("10,00"));

		// Only the PDF signature at the start of the body is checked.
		assertTrue(get("/reportempenho/" + order.getId(), USER, PASSWORD).body.startsWith("%PDF"));
		// The first annulment note of the order, from the reversal just made.
		NoteOrder estorno = manager.findNotasDeAnulacao(order).get(0);
		assertTrue(get("/reportestorno/" + estorno.getId(), USER, PASSWORD).body.startsWith("%PDF"));
	}

	@Test
	public void aStandaloneOrderIsRemovedOnlyWhenTheUserConfirms() throws Exception {
		String tag = tag();
		NoteOrderManager manager = lookup("NoteOrderManagerBean/local");
		NoteOrder order = noteOrder(tender(tag), supplier(tag), creditAccount(tag, "1000"), item(produto(tag + "a", true), "3", "10"),
				item(produto(tag + "b", true), "2", "5"));
		order.setNumber(number("NE", tag));
		order = manager.salvarEmpenhoAvulso(order);

		// Removal is offered to the note order executor, a role the test user holds only here.
		InitialContext context = login(USER, PASSWORD);
		UserService users = (UserService) context.lookup("siauser/UserServiceBean/remote");
		users.addUserRoles(Collections.singletonList(users.findAuthUser()), Role.noteorder_executor);
		try {
			Navegador navegador = new Navegador(server.getHttpPort());
			navegador.abrir("noteorder/choose/avulso");
			// The search is by this order's number, with every other filter emptied.
			navegador.enviar("resultForm", "consultar", "noteOrderNumber", order.getNumber(), "modalidadeLicitacao", "", "naturezaDespesa", "",
					"sistemaCliente", "", "localDeEntrega", "", "statusRecebimentoEmpenho", "", "associadoAContrato", "");
			// "no" keeps the order in the list, "yes" cancels it and the list is searched again.
			for (String resposta : new String[] { "no", "yes" }) {
				navegador.clicar("remover/" + order.getId());
				// The prompt must name this order before an answer is clicked.
				assertTrue(navegador.texto(), navegador.texto().contains("Confirma a exclusão da nota de empenho " + order.getNumber()));
				navegador.clicar("confirmscreen." + resposta);
				// The removal link is expected on the page exactly when the answer was no.
				assertEquals(navegador.texto(), "no".equals(resposta), navegador.pagina.contains("remover/" + order.getId()));
			}
			// The order is still found after removal, now with the CANCELLED status.
			assertEquals(NoteOrderStatus.CANCELLED, manager.findNoteOrder(order.getId()).getStatus());
		} finally {
			// Uses the same context as the grant, which is closed only after the role is removed.
			users.removeUserRoles(Collections.singletonList(users.findAuthUser()), Role.noteorder_executor);
			context.close();
		}
	}
}
