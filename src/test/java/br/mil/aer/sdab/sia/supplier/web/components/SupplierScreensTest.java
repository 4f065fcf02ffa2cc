/*
 * Drives the supplier screens with a Navegador on the running server: from the search to the
 * registration form, then through the save and its message screen to the representative page. A
 * separate path goes from the note-order search into the supplier search to choose a supplier.
 * Each supplier gets a generated CNPJ or CPF from SupplierRepresentativeLookupTest.document, so
 * each run registers a new document. What the screens cannot show is checked through
 * SupplierManager.
 */
package br.mil.aer.sdab.sia.supplier.web.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.server.Navegador;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.supplier.SupplierManager;
import br.mil.aer.sdab.sia.supplier.SupplierRepresentative;
import br.mil.aer.sdab.sia.supplier.ejb.SupplierRepresentativeLookupTest;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.InitialContext;

import org.junit.Test;

/**
 * The supplier screens as a user goes through them: the search (supplier/Choose, also as
 * noteorder/Choose opens it to choose one), the registration (supplier/Create) with its message
 * screen, and the representatives (supplier/IncluirRepresentante).
 */
public class SupplierScreensTest extends SiaTestCase {

	/**
	 * Because this is a field initializer, each test method gets its own Navegador.
	 */
	private final Navegador navegador = new Navegador(server.getHttpPort());

	private String segmento(String descricao) {
		// Finds the first option on the current page whose label starts with descricao and returns
		// its value as a one-element JSON array, e.g. value 12 gives ["12"]. The test fails if no
		// option matches.
		Matcher m = Pattern.compile("<option value=\"(\\d+)\">" + descricao).matcher(navegador.pagina);
		assertTrue(m.find());
		return "[\"" + m.group(1) + "\"]";
	}

	/** From the search to the registration page. */
	private void novoFornecedor() throws Exception {
		navegador.abrir("supplier/choose");
		// The search form is submitted with an empty segment list to reach createSupplier.
		navegador.enviar("searchSupplier", "createSupplier", "marketSegments:values", "[]");
		assertTrue(navegador.texto(), navegador.texto().contains("Cadastro de fornecedor"));
	}

	private void pessoaJuridica(String nome, String cnpj) throws Exception {
		pessoaJuridica(nome, "Fantasia", cnpj);
	}

	private void pessoaJuridica(String nome, String fantasia, String cnpj) throws Exception {
		// Sends a fixed address and e-mail with the Fardamento segment read from the current page,
		// so the legal-entity form must already be loaded.
		navegador.enviar("legalEntityForm", "salvarPessoaJuridica", "leName", nome, "leFantasyName", fantasia,
				"leDocument", cnpj, "leStreet", "Rua A, 1", "leState", "RJ", "leCity", "5869", "leAddress", "contato@empresa.com",
				"leEmailAddressType", "WORK", "leMarketSegments:values", segmento("Fardamento"));
	}

	private void representante(String nome) throws Exception {
		navegador.enviar("incluirRepresentanteForm", "salvar", "nome", nome, "cargo", "Diretor", "numeroTelefone", "2122223333",
				"tipoTelefone", "WORK", "enderecoEmail", "rep@empresa.com", "tipoEmail", "WORK");
	}

	@Test
	public void registersALegalEntityThenItsRepresentatives() throws Exception {
		String cnpj = SupplierRepresentativeLookupTest.document(14);
		novoFornecedor();
		// A natural person draft left on the way does not lend its state's cities to the legal entity form.
		navegador.clicar("create.tonaturalperson");
		navegador.enviar("naturalPersonForm", "salvarPessoaFisica", "npState", "SP", "npCity", "6291", "npMarketSegments:values", "[]");
		navegador.clicar("create.tolegalentity");
		// The last digit is replaced by one that always differs, 0 becoming 1 and anything else
		// becoming 0, so the CNPJ fails its check.
		pessoaJuridica("Empresa " + cnpj, cnpj.substring(0, 13) + (cnpj.charAt(13) == '0' ? '1' : '0'));
		assertTrue(navegador.texto(), navegador.texto().contains("lido."));

		// The fantasy name (also the legal entity's name) is kept in a column of 19 characters.
		pessoaJuridica("Empresa " + cnpj, "Papelaria Central Ltda", cnpj);
		// Papelaria Central Ltda has 22 characters, over the 19 allowed.
		assertTrue(navegador.texto(), navegador.texto().contains("O nome fantasia tem no m\u00e1ximo 19 caracteres."));
		pessoaJuridica("Empresa " + cnpj, cnpj);
		assertTrue(navegador.texto(), navegador.texto().contains("Fornecedor cadastrado com sucesso."));
		navegador.clicar("messagescreen.voltar");
		assertTrue(navegador.texto(), navegador.texto().contains("Inclus"));
		// The new supplier's id is read from the hidden t:ac field of the representative page. If
		// that field is missing, replaceFirst returns the whole page unchanged.
		String id = navegador.pagina.replaceFirst("(?s).*name=\"t:ac\" type=\"hidden\" value=\"(\\d+)\".*", "$1");

		representante("Ana");
		// After a representative is saved the program returns to the supplier search, so each
		// later representative reopens the page by id.
		assertTrue(navegador.texto(), navegador.texto().contains("Consulta de fornecedores"));
		navegador.abrir("supplier/incluirrepresentante/" + id);
		representante("Bia");
		navegador.abrir("supplier/incluirrepresentante/" + id);
		// A second Ana for the same supplier is refused with a message naming her.
		representante("Ana");
		assertTrue(navegador.texto(), navegador.texto().contains("representante chamado Ana"));
		// Corrected after the refusal, with the same phone and e-mail: each is saved once.
		representante("Carla");

		SupplierManager manager = (SupplierManager) new InitialContext().lookup("SupplierManagerBean/local");
		// Ana, Bia and Carla are stored, and the refused Ana adds no record.
		List<SupplierRepresentative> representantes = manager.buscarRepresentantesFornecedorResolvendoLazy(Long.valueOf(id));
		assertEquals(3, representantes.size());
		for (SupplierRepresentative representante : representantes) {
			assertEquals(1, representante.getContact().getPhones().size());
			assertEquals(1, representante.getContact().getEmailAddresses().size());
		}
	}

	@Test
	public void registersANaturalPersonOnceAndFindsIt() throws Exception {
		String cpf = SupplierRepresentativeLookupTest.document(11);
		String nome = "Pessoa " + cpf;
		// The same CPF is submitted twice, and the second pass is refused as a duplicate document.
		for (int vez = 0; vez < 2; vez++) {
			novoFornecedor();
			navegador.clicar("create.tonaturalperson");
			navegador.enviar("naturalPersonForm", "salvarPessoaFisica", "npName", nome, "npDocument", cpf, "npStreet", "Rua B, 2",
					"npState", "SP", "npCity", "6291", "npAddress", "pessoa@casa.com", "npEmailAddressType", "HOME",
					"npMarketSegments:values", segmento("Servi"));
		}
		assertTrue(navegador.texto(), navegador.texto().contains("existe um fornecedor com este CNPJ/CPF"));

		navegador.abrir("supplier/choose");
		navegador.enviar("searchSupplier", "search", "name", nome, "marketSegments:values", "[]");
		assertTrue(navegador.texto(), navegador.texto().contains(nome + " " + cpf));
		// Opened from the menu no page asked for a supplier: nothing to choose.
		assertTrue(navegador.pagina, !navegador.pagina.contains("choose.choose/"));
		// The person was registered in SP, so filtering by RJ finds nothing.
		navegador.enviar("searchSupplier", "search", "name", nome, "state", "RJ", "marketSegments:values", "[]");
		assertTrue(navegador.texto(), navegador.texto().contains("Nenhum fornecedor encontrado."));
	}

	@Test
	public void choosesASupplierForTheNoteOrderSearch() throws Exception {
		String cnpj = SupplierRepresentativeLookupTest.document(14);
		novoFornecedor();
		pessoaJuridica("Escolhida " + cnpj, cnpj);

		navegador.abrir("noteorder/choose");
		// The note-order search is submitted with empty filters, which opens the supplier search
		// for choosing a supplier.
		navegador.enviar("resultForm", "chooseSupplier", "modalidadeLicitacao", "", "naturezaDespesa", "", "sistemaCliente", "",
				"localDeEntrega", "", "statusRecebimentoEmpenho", "", "associadoAContrato", "");
		navegador.enviar("searchSupplier", "search", "name", "Escolhida " + cnpj, "state", "", "city", "", "marketSegments:values", "[]");
		navegador.clicar("choose.choose/");
		assertTrue(navegador.texto(), navegador.texto().contains("Notas de empenho"));
		// Fantasia is the fantasy name that pessoaJuridica sets by default, shown once the chosen
		// supplier returns to the note-order search.
		assertTrue(navegador.texto(), navegador.texto().contains("Fornecedor Fantasia"));
	}
}
