/*
 * Drives partial material requests (PPMs) through the PPM manager, its pending-action manager and
 * the task manager, all reached by JNDI. In each test, ata(CatalogoExemplo) saves a two-item ata
 * and fills the conta, centro and local fields, novoPpm builds a PPM that reads those fields, and
 * the managers then save, act on or divide it. Because novoPpm reads the fields,
 * ata(CatalogoExemplo) must run first. After every state-changing call, recarregar loads the PPM
 * again by id with its lazy parts resolved. Each action is built from that reloaded copy. Numbers,
 * names and codes carry the catalog example's token, so separate runs do not share rows.
 */
package br.mil.aer.sdab.sia.ppm.ejb;

import static br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture.lookup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.naming.InitialContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.accounting.ejb.CostCenterBean;
import br.mil.aer.sdab.sia.ata.AtaManager;
import br.mil.aer.sdab.sia.ata.ejb.AtaRegistroPrecoBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaRegistroPrecoBean;
import br.mil.aer.sdab.sia.dao.GenericDao;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderSpecType;
import br.mil.aer.sdab.sia.noteorder.ejb.LocalEntregaBean;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture;
import br.mil.aer.sdab.sia.noteorder.exceptions.ItemAtaDesatualizadoComSaldoNegativoException;
import br.mil.aer.sdab.sia.objetoaquisicao.CatalogoExemplo;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.ppm.PedidoParcialMaterialManager;
import br.mil.aer.sdab.sia.ppm.acoespendentes.AcoesPendentesPPMManager;
import br.mil.aer.sdab.sia.ppm.acoespendentes.HistoricoPPMManager;
import br.mil.aer.sdab.sia.ppm.acoespendentes.ejb.AvaliarPPMBean;
import br.mil.aer.sdab.sia.ppm.acoespendentes.ejb.HistoricoPPMBean;
import br.mil.aer.sdab.sia.ppm.acoespendentes.ejb.SolicitarPPMBean;
import br.mil.aer.sdab.sia.ppm.enums.ParecerAvaliacaoPPM;
import br.mil.aer.sdab.sia.ppm.enums.StatusPPM;
import br.mil.aer.sdab.sia.ppm.exceptions.NumeroPPMJaExistenteException;
import br.mil.aer.sdab.sia.ppm.exceptions.QuantidadeOriginalNegativaException;
import br.mil.aer.sdab.sia.ppm.filtro.FiltroConsultaPPM;
import br.mil.aer.sdab.sia.ppm.wrapper.ItemAtaDividirPpmWrapper;
import br.mil.aer.sdab.sia.ppm.wrapper.ObservacaoDivisaoPpmWrapper;
import br.mil.aer.sdab.sia.server.SiaTestCase;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;

/**
 * A PPM against an ata's items through PedidoParcialMaterialManagerBean, its pending actions from
 * request to attachment (AcoesPendentesPPMManagerBean, with their tasks) and its history
 * (HistoricoPPMManagerBean); a second PPM over the balance and a repeated number are refused; a
 * PPM sent back for correction, edited and suspended; a PPM divided into another.
 */
public class PedidoParcialMaterialManagerTest extends SiaTestCase {

	/**
	 * Creates, saves, queries, suspends and divides PPMs. It is looked up again before each test.
	 */
	private PedidoParcialMaterialManager ppms;

	/**
	 * Performs each workflow step from an instance made by one of its criarInstancia methods.
	 */
	private AcoesPendentesPPMManager acoes;

	/**
	 * Used only to check whether a workflow task of a given kind exists for a PPM, keyed by the
	 * PPM id as a string.
	 */
	private TaskManager tarefas;

	/**
	 * The authenticated user. Its division and the user itself go to salvar and to every action.
	 */
	private User usuario;

	/**
	 * Null until ata(CatalogoExemplo) stores a new account. novoPpm puts it on each PPM, and the
	 * division test gives it to the resulting PPM.
	 */
	private CreditAccount conta;

	/**
	 * Replaced by ata(CatalogoExemplo) on each call and read by novoPpm as the PPM's cost
	 * sub-centre.
	 */
	private CostCenterBean centro;

	/**
	 * Replaced by ata(CatalogoExemplo) on each call and read by novoPpm as the delivery place.
	 */
	private LocalEntregaBean local;

	/**
	 * Opened by entrar and closed by sair, so each test works through its own login.
	 */
	private InitialContext contexto;

	/**
	 * Logs in with the suite's user and password, then resolves the three local managers and the
	 * authenticated user before each test.
	 */
	@Before
	public void entrar() throws Exception {
		contexto = login(USER, PASSWORD);
		ppms = (PedidoParcialMaterialManager) contexto.lookup("PedidoParcialMaterialManagerBean/local");
		acoes = (AcoesPendentesPPMManager) contexto.lookup("AcoesPendentesPPMManagerBean/local");
		tarefas = (TaskManager) contexto.lookup("TaskManagerBean/local");
		usuario = ((UserService) contexto.lookup("siauser/UserServiceBean/remote")).findAuthUser();
	}

	/**
	 * Closes the context that entrar opened, after each test.
	 */
	@After
	public void sair() throws Exception {
		contexto.close();
	}

	/**
	 * The full path of one PPM from creation to attachment, plus the two refusals on saving.
	 */
	@Test
	public void ppmSolicitadoAvaliadoEmpenhadoEAnexado() throws Exception {
		CatalogoExemplo exemplo = new CatalogoExemplo().comGrupos();
		exemplo.salvarProdutoComum();
		String tag = exemplo.token;
		AtaRegistroPrecoBean ata = ata(exemplo);

		// Asks 5 units of item 1 and 3 of item 2. Saving opens the request task for the new PPM.
		PedidoParcialMaterialBean ppm = novoPpm(ata, "PPM" + tag, "5", "3");
		ppms.salvar(ppm, usuario.getDivisao(), usuario);
		assertEquals(TaskDef.SOLICITAR_PPM, tarefas.findTask(ppm.getId().toString(), TaskDef.SOLICITAR_PPM).getTaskDef());
		// The ata is reloaded because novoPpm has linked the first PPM's items to the in-memory
		// ata items. The repeated PPM reuses the number, so saving must raise
		// NumeroPPMJaExistenteException.
		PedidoParcialMaterialBean repetido = novoPpm(ata(ata.getId()), "PPM" + tag, "1", "1");
		try {
			ppms.salvar(repetido, usuario.getDivisao(), usuario);
			fail("same number twice");
		} catch (NumeroPPMJaExistenteException esperado) {
		}
		// 10 on the ata give 12 allowed (25% more, whole units); 5 are taken by the first PPM.
		PedidoParcialMaterialBean excedente = novoPpm(ata(ata.getId()), "PPM" + tag + "-2", "8", "1");
		// The 8 asked here plus the 5 already taken make 13, one more than the 12 allowed, so the
		// save is refused with a negative-balance exception.
		try {
			ppms.salvar(excedente, usuario.getDivisao(), usuario);
			fail("above the balance");
		} catch (ItemAtaDesatualizadoComSaldoNegativoException esperado) {
		}
		// Filtering on the first number finds exactly one PPM, which shows the refused save with
		// that number stored nothing.
		FiltroConsultaPPM filtro = ppms.criarInstanciaFiltro();
		filtro.setNumeroPPM("PPM" + tag);
		assertEquals(1, ppms.buscarComFiltro(filtro).size());
		// The first item of the ata returned by ata(exemplo) is item 1. Its database sum is the 5
		// asked by the first PPM.
		ItemAtaRegistroPrecoBean primeiro = ata.getItensAta().get(0);
		assertEquals(0, new BigDecimal("5").compareTo(ppms.somaQtdeItemPPMPorItemAtaNoBanco(ppm.getId(), primeiro)));

		SolicitarPPMBean solicitar = acoes.criarInstanciaSolicitar(recarregar(ppm));
		// The observation set on the request form's history entry is what the request step
		// records.
		solicitar.getHistoricoPPM().setObservacao("Pedido " + tag);
		acoes.solicitarPPM(solicitar, usuario);
		AvaliarPPMBean avaliar = acoes.criarInstanciaAvaliar(recarregar(ppm));
		// AUTORIZADO moves the PPM on to commitment. The next test shows PENDENTE_CORRECAO sending
		// it back.
		avaliar.setParecerAvaliacao(ParecerAvaliacaoPPM.AUTORIZADO);
		acoes.avaliarPPM(avaliar, usuario);
		acoes.autorizarEmpenhoPPM(acoes.criarInstanciaAutorizarEmpenho(recarregar(ppm)), usuario);
		// Authorising the commitment closes that task and opens the SIAFI confirmation task.
		assertNull(tarefas.findTask(ppm.getId().toString(), TaskDef.AUTORIZAR_EMPENHO_PPM));
		assertNotNull(tarefas.findTask(ppm.getId().toString(), TaskDef.CONFIRMAR_EMPENHO_SIAFI));
		// Confirming in SIAFI with this number makes the manager generate a commitment with that
		// number. The next asserts find it from the PPM and find the PPM back from it.
		String numeroEmpenho = NoteOrderFixture.number("NE", tag);
		acoes.confirmarEmpenhoSiafi(acoes.criarInstanciaConfirmarEmpenhoSiafi(recarregar(ppm)), usuario, NoteOrderSpecType.COMMON, numeroEmpenho);
		NoteOrder empenho = ppms.buscarEmpenhoGeradoAutomaticamente(recarregar(ppm));
		assertEquals(numeroEmpenho, empenho.getNumber());
		assertEquals(ppm.getNumero(), ppms.buscarPpmAssociadoAoEmpenho(empenho).getNumero());
		acoes.confirmarAnexacaoPPM(acoes.criarInstanciaConfirmarAnexacao(recarregar(ppm)), usuario);

		ppm = recarregar(ppm);
		assertEquals(StatusPPM.ANEXACAO_CONFIRMADA, ppm.getStatus());
		assertNull(tarefas.findTask(ppm.getId().toString(), TaskDef.CONFIRMAR_ANEXACAO_PPM));
		HistoricoPPMManager historico = lookup("HistoricoPPMManagerBean/local");
		// Collects the action of each history row in the order returned. Every row must carry the
		// logged-in user's name.
		List<StatusPPM> acoesExecutadas = new ArrayList<StatusPPM>();
		for (HistoricoPPMBean linha : historico.buscarItensHistorico(ppm)) {
			acoesExecutadas.add(linha.getAcaoExecutada());
			assertEquals(USER, linha.getNomeUsuario());
		}
		// Six rows: creation by salvar, then one for each of the five actions, in that order.
		assertEquals(Arrays.asList(StatusPPM.CRIADO, StatusPPM.SOLICITADO, StatusPPM.AUTORIZADO,
				StatusPPM.EMPENHO_AUTORIZADO, StatusPPM.EMPENHO_CONFIRMADO, StatusPPM.ANEXACAO_CONFIRMADA), acoesExecutadas);
		assertEquals(USER, historico.buscarSolicitanteDoPPM(ppm));
	}

	/**
	 * A PPM sent back for correction returns to its first state, is edited and is then suspended,
	 * which frees the ata balance.
	 */
	@Test
	public void ppmDevolvidoParaCorrecaoAlteradoESuspenso() throws Exception {
		CatalogoExemplo exemplo = new CatalogoExemplo().comGrupos();
		exemplo.salvarProdutoComum();
		AtaRegistroPrecoBean ata = ata(exemplo);
		// 12 units of item 1 is exactly the 12 allowed for 10 on the ata, so the save passes. Item
		// 2 gets 2.
		PedidoParcialMaterialBean ppm = novoPpm(ata, "PPM" + exemplo.token, "12", "2");
		ppms.salvar(ppm, usuario.getDivisao(), usuario);
		acoes.solicitarPPM(acoes.criarInstanciaSolicitar(recarregar(ppm)), usuario);
		AvaliarPPMBean avaliar = acoes.criarInstanciaAvaliar(recarregar(ppm));
		// PENDENTE_CORRECAO puts the PPM back to CRIADO and reopens the request task instead of
		// moving on.
		avaliar.setParecerAvaliacao(ParecerAvaliacaoPPM.PENDENTE_CORRECAO);
		acoes.avaliarPPM(avaliar, usuario);
		ppm = recarregar(ppm);
		assertEquals(StatusPPM.CRIADO, ppm.getStatus());
		assertNotNull(tarefas.findTask(ppm.getId().toString(), TaskDef.SOLICITAR_PPM));

		// Items are reached through their ata item number. alterar persists the changed quantity,
		// and the database sum then reads 4 instead of 12.
		ItemAtaRegistroPrecoBean primeiro = ppm.getItemAtaPorNumero(1);
		ppm.getItensConformeItemAta(primeiro).get(0).setQuantidade(new BigDecimal("4"));
		ppm = ppms.alterar(ppm);
		assertEquals(0, new BigDecimal("4").compareTo(ppms.somaQtdeItemPPMPorItemAtaNoBanco(ppm.getId(), primeiro)));
		// Suspension takes the text reason and closes the open request task.
		ppms.suspenderPPM(recarregar(ppm), "Sem necessidade");
		assertEquals(StatusPPM.SUSPENSO, recarregar(ppm).getStatus());
		assertNull(tarefas.findTask(ppm.getId().toString(), TaskDef.SOLICITAR_PPM));
		// A suspended PPM commits nothing: the whole 12 allowed are free again.
		ItemAtaBean livre = ata(ata.getId()).getItensAta().get(0);
		// The reloaded ata item's balance equals its total allowed, so no PPM quantity counts
		// against it.
		assertEquals(0, livre.getQuantidadeTotalPermitida().compareTo(livre.calcularSaldo()));
	}

	/**
	 * Splits one PPM into another. An impossible quantity is refused before a valid split moves
	 * part of item 1 and all of item 2.
	 */
	@Test
	public void ppmDivididoEmOutro() throws Exception {
		CatalogoExemplo exemplo = new CatalogoExemplo().comGrupos();
		exemplo.salvarProdutoComum();
		// Two PPM items: 5 of item 1 and 3 of item 2.
		PedidoParcialMaterialBean original = novoPpm(ata(exemplo), "PPM" + exemplo.token, "5", "3");
		ppms.salvar(original, usuario.getDivisao(), usuario);
		original = recarregar(original);
		// The resulting PPM is built from the reloaded original and still needs a number of its
		// own.
		PedidoParcialMaterialBean resultante = ppms.criarInstanciaDePpmResultanteDeDivisao(original);
		resultante.setNumero("PPM" + exemplo.token + "-D");
		// The division copies all but the credit account, which each resulting PPM is given.
		resultante.setContaCredito(conta);
		// The division structure starts from the original's items, and the resulting PPM is then
		// added to it. The quantities set below are the amounts moved.
		List<ItemAtaDividirPpmWrapper> estrutura = ppms.atualizarEstruturaDeItensParaDivisaoDePpmAdicionandoPpmResultante(
				ppms.construirEstruturaDeItensParaDivisaoDePpm(original), resultante);
		List<PedidoParcialMaterialBean> resultantes = Arrays.asList(resultante);
		// The first text prefixes the original's history observation with the resulting PPM's
		// number, as the last assert reads.
		ObservacaoDivisaoPpmWrapper observacao = new ObservacaoDivisaoPpmWrapper("Dividido em", "Resultante de", "Obs.", "", original, resultantes);
		// Taking 6 of the 5 asked of item 1 is refused; then 2 of item 1 and all 3 of item 2 move.
		for (String primeiro : new String[] { "6", "2" }) {
			for (ItemAtaDividirPpmWrapper item : estrutura) {
				item.getObjetosAquisicaoWrappers().get(0).getItensPpmWrappers().get(0)
						.setValorOuQuantidade(new BigDecimal(item.getItemAta().getNumero() == 1 ? primeiro : "3"));
			}
			try {
				ppms.dividirPpm(original, resultantes, estrutura, usuario, observacao);
				assertEquals("2", primeiro);
			} catch (QuantidadeOriginalNegativaException e) {
				assertEquals("6", primeiro);
			}
		}
		// After the split, item 1 keeps 5 − 2 = 3 and item 2 keeps 3 − 3 = 0, so only item 1
		// remains on the original.
		original = recarregar(original);
		assertEquals(1, original.getItensPPM().size());
		assertEquals(0, new BigDecimal("3").compareTo(original.getItensPPM().get(0).getQuantidade()));
		resultante = recarregar(resultante);
		// The resulting PPM holds 2 of item 1 and 3 of item 2. It starts in CRIADO_POR_DIVISAO_PPM
		// and skips straight to SIAFI confirmation.
		assertEquals(StatusPPM.CRIADO_POR_DIVISAO_PPM, resultante.getStatus());
		assertEquals(2, resultante.getItensPPM().size());
		assertNotNull(tarefas.findTask(resultante.getId().toString(), TaskDef.CONFIRMAR_EMPENHO_SIAFI));
		// The original's newest history row records the split.
		List<HistoricoPPMBean> historico = ((HistoricoPPMManager) lookup("HistoricoPPMManagerBean/local")).buscarItensHistorico(original);
		assertEquals("Dividido em " + resultante.getNumero(), historico.get(historico.size() - 1).getObservacao());
	}

	/**
	 * Loads the PPM again by id with lazy parts resolved. Every action and assert here works on
	 * this copy.
	 */
	private PedidoParcialMaterialBean recarregar(PedidoParcialMaterialBean ppm) {
		return ppms.buscarPorIdResolvendoLazies(ppm.getId());
	}

	/** An unsaved PPM of numero on the ata, asking the given quantities of its items in order. */
	private PedidoParcialMaterialBean novoPpm(AtaRegistroPrecoBean ata, String numero, String... quantidades) {
		// Every field besides the number and items comes from the fields set by
		// ata(CatalogoExemplo).
		PedidoParcialMaterialBean ppm = ppms.criarInstancia();
		ppm.setNumero(numero);
		ppm.setAta(ata);
		ppm.setJustificativa("Reposição " + numero);
		ppm.setAplicacao("Expediente");
		ppm.setDestino(SistemaClienteEnum.CONSUMO);
		ppm.setContaCredito(conta);
		ppm.setSubCentroCusto(centro);
		ppm.setLocalEntrega(local);
		// quantidades[i] goes to ata item i. The two-item ata takes at most two quantities, and a
		// third would make get fail with an index error.
		for (int i = 0; i < quantidades.length; i++) {
			ItemAtaRegistroPrecoBean itemAta = ata.getItensAta().get(i);
			// One ata item may give several PPM items. Each gets the same quantity and is linked
			// on both sides, to the PPM and to the ata item.
			for (ItemPPMBean item : ppms.criarInstanciaItens(ppm, itemAta)) {
				item.setQuantidade(new BigDecimal(quantidades[i]));
				ppm.adicionarOuSubstituirItemPPM(item);
				itemAta.adicionaOuSubstituiItemPPM(item);
			}
		}
		return ppm;
	}

	/**
	 * Loads the ata again with its items resolved. Tests use it to get items free of links that
	 * novoPpm added in memory.
	 */
	private AtaRegistroPrecoBean ata(Long id) throws Exception {
		return (AtaRegistroPrecoBean) ((AtaManager) lookup("AtaManagerBean/local")).buscarIdResolvendoLazyItens(id);
	}

	/** A saved ata of a tender and supplier with 10 units of each catalog item at 2.50; the PPMs' credit account, cost centre and place. */
	private AtaRegistroPrecoBean ata(CatalogoExemplo exemplo) throws Exception {
		// Each call stores a new credit account, cost centre and place keyed by the token, then
		// replaces the fields that novoPpm reads.
		GenericDao dao = lookup("GenericDaoBean/local");
		conta = NoteOrderFixture.creditAccount(exemplo.token, "1000");
		CostCenterBean novoCentro = new CostCenterBean();
		novoCentro.setCode("CC" + exemplo.token);
		novoCentro.setName("Centro " + exemplo.token);
		centro = dao.merge(novoCentro);
		LocalEntregaBean novoLocal = new LocalEntregaBean();
		novoLocal.setNome("Depósito " + exemplo.token);
		novoLocal.setSigla("sdab");
		local = dao.merge(novoLocal);
		AtaManager atas = lookup("AtaManagerBean/local");
		AtaRegistroPrecoBean ata = (AtaRegistroPrecoBean) atas.criarInstanciaAtaAvulsa();
		ata.setNumeroAta("PPM-A" + exemplo.token);
		ata.setNup(NoteOrderFixture.tender(exemplo.token));
		ata.setFornecedor(NoteOrderFixture.supplier(exemplo.token));
		ata.setDataVigenciaInicio(new Date());
		// Valid from now for 30 days: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms. That is above
		// the int maximum, hence the 30L.
		ata.setDataVigenciaFim(new Date(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000));
		// Two pens, numbered 1 and 2, each with 10 units at 2.50. The catalog object is found by
		// the colour's first letter followed by the token, for example "a" plus the token for
		// azul.
		String[] cores = { "azul", "preta" };
		for (int i = 0; i < cores.length; i++) {
			ItemAtaBean item = ata.criarNovoItemAta();
			item.setNumero(i + 1);
			item.setDescricao("Caneta " + cores[i] + " " + exemplo.token);
			item.setQuantidade(new BigDecimal("10"));
			item.setPrecoUnitario(new BigDecimal("2.50"));
			item.setPrecoUnitarioAtualizado(new BigDecimal("2.50"));
			item.setObjetoLicitacao(exemplo.catalogo.buscarObjetoLicitacaoPorCodigoSiasg(cores[i].charAt(0) + exemplo.token));
			ata.adicionarItemAta(item);
		}
		// Saves, then returns the ata reloaded by id with its items resolved.
		atas.salvarAta(ata);
		return ata(ata.getId());
	}
}
