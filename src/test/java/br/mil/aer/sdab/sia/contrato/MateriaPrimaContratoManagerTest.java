/*
 * Builds a catalogue service that uses two products as raw material and puts it on a service
 * contract through two note orders of different client systems. It then checks how the
 * raw-material manager splits the materials by division and sizes them. The contract is saved and
 * its materials page read, then it is formalised. Each division's supply guide is walked through
 * creation, availability and receipt, checking the task each step opens and the errors for a
 * repeated guide number and for a zero supply. The materials must be priced and attached before
 * the contract is saved, and each guide step works on a freshly loaded guide.
 */
package br.mil.aer.sdab.sia.contrato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.mil.aer.sdab.sia.contrato.materiaprima.CodigoDivisao;
import br.mil.aer.sdab.sia.contrato.materiaprima.FornecimentoMateriaPrimaContrato;
import br.mil.aer.sdab.sia.contrato.materiaprima.ItemFornecimentoMateriaPrimaContrato;
import br.mil.aer.sdab.sia.exceptions.FornecimentoComQuantidadeIgualZeroException;
import br.mil.aer.sdab.sia.exceptions.NumeroGuiaFornecimentoExistenteException;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderBean;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture;
import br.mil.aer.sdab.sia.objetoaquisicao.CatalogoExemplo;
import br.mil.aer.sdab.sia.objetoaquisicao.Servico;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ItemServicoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ProdutoBean;
import br.mil.aer.sdab.sia.server.Navegador;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.supplier.SupplierManager;
import br.mil.aer.sdab.sia.supplier.SupplierRepresentative;
import br.mil.aer.sdab.sia.supplier.ejb.SupplierLegalEntityBean;
import br.mil.aer.sdab.sia.tender.ejb.TenderBean;
import br.mil.aer.sdab.sia.contact.ejb.ContactBean;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.naming.Context;

import org.junit.Test;

/**
 * The raw materials of a service contract: a catalog service made of two products, ordered by a
 * PROVISAO and a SIFARE note order, grouped by division (AB1, AB3) by MateriaPrimaContratoManager
 * and shown by the page contrato/materiasPrimas; once formalised, the supply guides of both
 * divisions are created, made available and supplied.
 */
public class MateriaPrimaContratoManagerTest extends SiaTestCase {

	@Test
	public void agrupaPorDivisaoMostraEFornecePelasGuias() throws Exception {
		Context ctx = ContratoManagerTest.login();
		ContratoManager contratos = (ContratoManager) ctx.lookup("ContratoManagerBean/local");
		MateriaPrimaContratoManager materiasPrimas = (MateriaPrimaContratoManager) ctx.lookup(MateriaPrimaContratoManager.JNDI_NAME);
		CatalogoExemplo catalogo = new CatalogoExemplo().comGrupos();
		String tag = catalogo.token;
		ProdutoBean tecido = NoteOrderFixture.produto(tag + "t", false);
		ProdutoBean linha = NoteOrderFixture.produto(tag + "l", false);
		Servico servico = catalogo.objetos.createServico();
		servico.setObjetoLicitacao(catalogo.salvarServicoComum());
		// A wrapper over the service with no distribution item; the raw-material uses created on
		// it give the recipe of 2 tecido and 0.5 linha per unit of service.
		ItemServicoDistribuicaoWrapper receita = new ItemServicoDistribuicaoWrapper(null, servico);
		catalogo.catalogo.criarUtilizacaoMateriaPrima(receita, tecido).setQuantidade(new BigDecimal("2"));
		catalogo.catalogo.criarUtilizacaoMateriaPrima(receita, linha).setQuantidade(new BigDecimal("0.5"));
		// Saved after the uses are added, and the saved instance replaces the local one for the
		// note orders.
		servico = catalogo.objetos.saveServico(servico);

		Contrato contrato = ContratoManagerTest.novoContrato(ctx, TipoContrato.SERVICO, tag);
		((ContratoServico) contrato).setFornecimentoMateriaPrima(true);
		// PROVISAO with 5 units and SIFARE with 3; the quantity check below expects 5 in AB1 and 3
		// in AB3.
		contrato.adicionarEmpenho(empenho(ctx, contrato, servico, SistemaClienteEnum.PROVISAO, "5", tag + "p"));
		contrato.adicionarEmpenho(empenho(ctx, contrato, servico, SistemaClienteEnum.SIFARE, "3", tag + "s"));
		HashMap<CodigoDivisao, List<MateriaPrimaContratoWrapper>> porDivisao = materiasPrimas.agruparMateriasPrimas((ContratoServico) contrato);
		// Each division holds both products, so it has two entries.
		assertEquals(2, porDivisao.get(CodigoDivisao.AB1).size());
		assertEquals(2, porDivisao.get(CodigoDivisao.AB3).size());
		// Freshly grouped materials have no price, which counts as invalid.
		assertTrue("sem preço ainda", materiasPrimas.existeMateriaPrimaComValoresInvalidos(porDivisao.get(CodigoDivisao.AB1)));
		List<MateriaPrimaContratoWrapper> todas = new ArrayList<MateriaPrimaContratoWrapper>();
		for (List<MateriaPrimaContratoWrapper> lista : porDivisao.values()) {
			for (MateriaPrimaContratoWrapper wrapper : lista) {
				wrapper.getMateriaPrima().setPreco(new BigDecimal("7.00"));
				// Expected quantity is the recipe amount times the division's service units:
				// tecido 2 × 5 = 10 in AB1 and linha 0.5 × 3 = 1.5 in AB3.
				BigDecimal esperada = new BigDecimal(wrapper.getMateriaPrima().getProduto().getId().equals(tecido.getId()) ? "2" : "0.5")
						.multiply(new BigDecimal(wrapper.getMateriaPrima().getDivisao().getCode().equals("AB1") ? "5" : "3"));
				assertEquals(0, esperada.compareTo(wrapper.getMateriaPrima().getQuantidade()));
				todas.add(wrapper);
			}
		}
		// With every material priced at 7.00, none is invalid any more.
		assertFalse(materiasPrimas.existeMateriaPrimaComValoresInvalidos(todas));
		((ContratoServico) contrato).adicionarMateriasPrimasContrato(todas);
		contrato = contratos.incluirContrato(contrato, false);

		// Opens the page through an HTTP client on the test server's port; both product names must
		// appear in the visible text.
		Navegador navegador = new Navegador(server.getHttpPort());
		String pagina = navegador.abrir("contrato/materiasPrimas/" + contrato.getId());
		assertTrue(pagina, navegador.texto().contains("Produto " + tag + "t") && navegador.texto().contains("Produto " + tag + "l"));

		contrato = contratos.buscaContratoResolvendoLazy(contrato.getId());
		contrato.setNomeFiscal("Fiscal Teste");
		contrato.setSaramFiscal("1234567");
		contratos.informarFiscal(contrato);
		contrato = contratos.buscaContratoResolvendoLazy(contrato.getId());
		contrato.setDataFormalizacao(new Date());
		contratos.formalizarContrato(contrato);
		// Formalising creates one supply guide per division, so two guides.
		ContratoServico servicoContratado = contratos.buscaContratoServicoResolvendoLazyFornecimentoMateriaPrima(contrato.getId());
		assertEquals(2, servicoContratado.getFornecimentosMateriaPrima().size());

		TaskManager tarefas = (TaskManager) ctx.lookup("TaskManagerBean/local");
		// A representative with only a contact name, handed over when the material is made
		// available.
		SupplierRepresentative representante = ((SupplierManager) ctx.lookup("SupplierManagerBean/local")).createSupplierRepresentative();
		ContactBean contato = new ContactBean();
		contato.setName("Representante " + tag);
		representante.setContact(contato);
		for (FornecimentoMateriaPrimaContrato guia : servicoContratado.getFornecimentosMateriaPrima()) {
			String divisao = guia.getCodigoDivisaoGuiaFornecimentoMateriaPrima().name();
			assertNotNull(tarefas.findTask(guia.getId().toString(), TaskDef.valueOf("CRIAR_GUIA_MATERIA_PRIMA_" + divisao)));
			// The guide is created twice with the same document number: the first attempt must
			// succeed and the second must be refused.
			for (int vez = 0; vez < 2; vez++) {
				guia = contratos.buscarFornecimentoMateriaPrimaResolvendoLazyMateriaPrima(guia.getId());
				guia.setDocumentoRetiradaMateriaPrima("GUIA-" + tag + divisao);
				guia.setDataCriacaoGuiaRetirada(new Date());
				try {
					contratos.criarGuiaFornecimentoMateriaPrima(guia.getContratoServico(), guia);
					assertEquals("número de guia repetido", 0, vez);
				} catch (NumeroGuiaFornecimentoExistenteException e) {
					assertEquals(1, vez);
				}
			}
			guia = contratos.buscarFornecimentoMateriaPrimaResolvendoLazyMateriaPrima(guia.getId());
			// Making the material available opens that division's task to inform the supply.
			contratos.informarDisponibilizacaoMateriaPrima(guia, representante);
			assertNotNull(tarefas.findTask(guia.getId().toString(), TaskDef.valueOf("INFORMAR_FORNECIMENTO_MATERIA_PRIMA_" + divisao)));

			guia = contratos.buscarFornecimentoMateriaPrimaResolvendoLazyMateriaPrima(guia.getId());
			for (ItemFornecimentoMateriaPrimaContrato item : guia.getItens()) {
				// With every supplied quantity at zero, receipt must be refused.
				item.setQuantidadeFornecida(BigDecimal.ZERO);
			}
			try {
				contratos.informarRecebimentoMateriaPrima(guia.getContratoServico(), guia);
				fail("nada fornecido");
			} catch (FornecimentoComQuantidadeIgualZeroException e) {
			}
			assertEquals(2, guia.getItens().size());
			// Supplying 1 of the first item is enough for receipt to go through.
			guia.getItens().get(0).setQuantidadeFornecida(BigDecimal.ONE);
			guia.setDataEfetivaRetiradaMateriaPrima(new Date());
			contratos.informarRecebimentoMateriaPrima(guia.getContratoServico(), guia);
		}
		// Both divisions' guide steps add to the contract history, which must reach at least eight
		// entries.
		assertTrue(contratos.gerarHistorico(contrato.getId()).size() >= 8);
	}

	/** A saved note order of client system destino with one item of the service. */
	private static NoteOrder empenho(Context ctx, Contrato contrato, Servico servico, SistemaClienteEnum destino, String quantidade,
			String tag) throws Exception {
		// The item is built on a throwaway product, and its acquisition object is then replaced by
		// the service.
		NoteOrderItem item = NoteOrderFixture.item(NoteOrderFixture.produto(tag, false), quantidade, "10.00");
		item.setObjetoAquisicao(servico);
		// Reuses the contract's tender and supplier with a credit account of 1000.00 per tag.
		NoteOrder empenho = NoteOrderFixture.noteOrder((TenderBean) contrato.getNup(), (SupplierLegalEntityBean) contrato.getFornecedor(), NoteOrderFixture.creditAccount(tag, "1000.00"), item);
		((NoteOrderBean) empenho).setSistemaCliente(destino);
		empenho.setNumber(NoteOrderFixture.number("NE", tag));
		return ((NoteOrderManager) ctx.lookup("NoteOrderManagerBean/local")).createNoteOrder(empenho);
	}
}
