/*
 * Exercises reference prices through JNDI-resolved managers after ContratoManagerTest.login. The
 * first test builds a tender with two catalog objects, prices its items, closes the analysis and
 * reads the written spreadsheet back with POI. The second test finalises two atas in a random year
 * and generates that year's historical prices once. The third test keeps a market price and then
 * removes it. Names and numbers carry NoteOrderFixture tags so that runs differ.
 */
package br.mil.aer.sdab.sia.precoreferencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.mil.aer.sdab.sia.ata.AtaManager;
import br.mil.aer.sdab.sia.ata.ejb.AtaBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaBean;
import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.contrato.ContratoManagerTest;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderFixture;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoLicitacaoBean;
import br.mil.aer.sdab.sia.precoreferencia.exceptions.PrecoHistoricoJahFoiGeradoException;
import br.mil.aer.sdab.sia.precoreferencia.historico.PrecoHistoricoAnual;
import br.mil.aer.sdab.sia.precoreferencia.precomercado.PrecoMercado;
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

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.naming.Context;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;

/**
 * Reference prices through their EJBs: a tender's items analysed and its spreadsheet written, the
 * price a product got in the tenders; the yearly batch of historical prices from the atas of a
 * year; market prices kept and removed.
 */
public class PrecoReferenciaManagerTest extends SiaTestCase {

	/**
	 * The login context from entrar, used for every lookup in the tests.
	 */
	private Context ctx;

	private PrecoReferenciaManager precos;

	@Before
	public void entrar() throws Exception {
		// Logs in and resolves the reference price manager before each test.
		ctx = ContratoManagerTest.login();
		precos = (PrecoReferenciaManager) ctx.lookup("PrecoReferenciaManagerBean/local");
	}

	@Test
	public void analisaOsPrecosDaLicitacaoEGravaAPlanilha() throws Exception {
		// The reference price analysis needs a tender process with items. That comes from a NUP
		// with an approved PAM for two objects, associated and then started with a
		// material-specification review.
		TenderFixture fixture = new TenderFixture(ctx);
		TenderManager nups = (TenderManager) ctx.lookup("TenderManagerBean/local");
		LicitacaoManager licitacoes = (LicitacaoManager) ctx.lookup("LicitacaoManagerBean/local");
		Tender nup = fixture.nup("Preço de referência");
		ObjetoLicitacaoBean parafuso = fixture.objeto("Parafuso"), porca = fixture.objeto("Porca");
		PurchaseRequest pam = fixture.pamAprovado(parafuso, porca);
		((AssociacoesNupPamManager) ctx.lookup("AssociacoesNupPamManagerBean/local")).associarPamAoNup(nups.findTenderById(nup.getId()), pam);
		TenderProcess licitacao = licitacoes.criarBeanLicitacaoComItens(nups.findTenderById(nup.getId()));
		// The tender number is the tag followed by the current year.
		licitacao.setNumber(NoteOrderFixture.tag() + "/" + Calendar.getInstance().get(Calendar.YEAR));
		licitacao.setModalidadeLicitacao(TenderProcessType.PREGAO);
		licitacao.setTipoLicitacao(TipoLicitacao.MENOR_PRECO);
		licitacao.setTipoAtaParaSerGerada(br.mil.aer.sdab.sia.ata.enums.TipoAta.REGISTRO_PRECO);
		licitacoes.iniciarProcessoLicitatorio(licitacao, TaskDef.LICITACAO_REVISAR_ESPECIFICACAO_MATERIAL);
		// The process id is read from the NUP found again, because iniciarProcessoLicitatorio's
		// result is not used.
		Long id = nups.findTenderById(nup.getId()).getProcess().getId();
		licitacoes.revisarEspecificacaoMaterial(licitacoes.buscarLicitacaoComumComIdResolvendoLazy(id), "revisada");

		// One reference price item for each of the two objects.
		List<ItemPrecoReferenciaWrapper> itens = precos.criarItensComBaseNaLicitacao(id);
		assertEquals(2, itens.size());
		// The objects were just created, so the filter for items with a historical price must give
		// nothing.
		FiltroItemPrecoReferencia comHistorico = new FiltroItemPrecoReferencia();
		comHistorico.setExisteHistorico(YesNo.YES);
		assertTrue("nenhum tem preço histórico", precos.filtrarItens(itens, comHistorico).isEmpty());
		for (ItemPrecoReferenciaWrapper item : itens) {
			// The bolt gets 3.00 and the nut 4.00, each with its own observation.
			item.setPrecoReferencia(item.getObjetoLicitacao().equals(parafuso) ? new BigDecimal("3.00") : new BigDecimal("4.00"));
			item.setObservacao("cotação " + item.getDescricao());
		}
		// The items are saved for later first, then the analysis is closed on a fresh copy of the
		// process. Closing writes the spreadsheet.
		precos.salvarEContinuarDepois(licitacoes.buscarLicitacaoComumComIdResolvendoLazy(id), itens);
		licitacao = licitacoes.buscarLicitacaoComumComIdResolvendoLazy(id);
		precos.encerrarAnalise(licitacao, itens);
		// The spreadsheet is read from this directory under the name the process gives. The text
		// of every cell of the first sheet is joined with '|', and that text is the failure
		// message.
		File arquivo = new File("/tmp/sia/precoreferencia", licitacao.getNomeArquivoPrecoReferencia());
		StringBuilder celulas = new StringBuilder();
		FileInputStream in = new FileInputStream(arquivo);
		for (Row linha : (Sheet) new HSSFWorkbook(in).getSheetAt(0)) {
			linha.forEach(celula -> celulas.append(celula.toString()).append('|'));
		}
		in.close();
		assertTrue(celulas.toString(), celulas.toString().contains(parafuso.getDescricaoDetalhada()) && celulas.toString().contains(porca.getDescricaoDetalhada()));

		// The bolt appears in one tender, with the 3.00 set above as its base price.
		List<VisualizarLicitacoesObjetoLicitacaoWrapper> doParafuso = precos.buscarLicitacoesDeUmObjetoLicitacao(parafuso.getId());
		assertEquals(1, doParafuso.size());
		assertEquals(0, new BigDecimal("3.00").compareTo(doParafuso.get(0).getItemLicitacao().getPrecoBase()));
		ObjetoLicitacao objeto = precos.buscarObjetoLicitacaoResolvendoLazy(porca.getId());
		// An item built from the nut takes its detailed description.
		assertEquals(porca.getDescricaoDetalhada(), precos.criarItemPrecoRefencia(objeto).getDescricao());
	}

	@Test
	public void geraOPrecoHistoricoDoAnoUmaVez() throws Exception {
		PrecoHistoricoManager historicos = (PrecoHistoricoManager) ctx.lookup("PrecoHistoricoManagerBean/local");
		AtaManager atas = (AtaManager) ctx.lookup("AtaManagerBean/local");
		ObjetoLicitacaoBean objeto = new TenderFixture(ctx).objeto("Lápis");
		String tag = NoteOrderFixture.tag();
		// The year is random in 1100–1899. A year already generated would make the first
		// generation throw as well.
		int ano = 1100 + new Random().nextInt(800);
		String[][] itens = { { "10", "5.00" }, { "5", "2.00" } };
		for (int i = 0; i < itens.length; i++) {
			AtaBean ata = atas.criarInstanciaAtaAvulsa();
			// The year is carried only by the ata number, since the validity dates are today's.
			ata.setNumeroAta(tag + i + "/" + ano);
			ata.setFornecedor(NoteOrderFixture.supplier(tag + i));
			ata.setDataVigenciaInicio(new Date());
			ata.setDataVigenciaFim(new Date(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000));
			ItemAtaBean item = ata.criarNovoItemAta();
			item.setNumero(1);
			item.setDescricao(objeto.getDescricaoDetalhada());
			item.setQuantidade(new BigDecimal(itens[i][0]));
			item.setPrecoUnitario(new BigDecimal(itens[i][1]));
			item.setPrecoUnitarioAtualizado(new BigDecimal(itens[i][1]));
			item.setObjetoLicitacao(objeto);
			ata.adicionarItemAta(item);
			atas.salvarAta(ata);
			// The saved ata is found again by its number and finalized with its items resolved.
			br.mil.aer.sdab.sia.ata.filtro.FiltroConsultaAtas filtro = new br.mil.aer.sdab.sia.ata.filtro.FiltroConsultaAtas();
			filtro.setNumeroAta(ata.getNumeroAta());
			atas.finalizar(atas.buscarIdResolvendoLazyItens(atas.buscarAtasComOFiltro(filtro).get(0).getId()));
		}
		// Generation works from the finalized atas of the year, and a second call for the same
		// year throws PrecoHistoricoJahFoiGeradoException.
		historicos.gerarPrecoHistorico(ano);
		try {
			historicos.gerarPrecoHistorico(ano);
			fail("o ano já foi gerado");
		} catch (PrecoHistoricoJahFoiGeradoException e) {
		}
		List<PrecoHistoricoAnual> anuais = precos.buscarObjetoLicitacaoResolvendoLazy(objeto.getId()).getPrecoHistorico().getPrecosAnuais();
		assertEquals(1, anuais.size());
		assertEquals(Integer.valueOf(ano), anuais.get(0).getAno());
		// The mean is weighted by quantity: (10 × 5.00 + 5 × 2.00) / 15 = 60 / 15 = 4.00. A plain
		// mean would give 3.50.
		assertEquals(0, new BigDecimal("4.00").compareTo(anuais.get(0).getMediaOriginal()));
	}

	@Test
	public void guardaERemoveOsPrecosDeMercado() throws Exception {
		PrecoMercadoManager mercado = (PrecoMercadoManager) ctx.lookup("PrecoMercadoManagerBean/local");
		String nome = "Borracha " + NoteOrderFixture.tag();
		TenderFixture fixture = new TenderFixture(ctx);
		// Two objects with the same name, so the name search finds two market prices.
		fixture.objeto(nome);
		fixture.objeto(nome);
		// The lowercase search still finds both objects.
		List<PrecoMercado> achados = mercado.filtrarPrecosMercado(null, nome.toLowerCase());
		assertEquals(2, achados.size());
		// Only the first price gets a mean and a company count. The asserts rely on the results
		// coming back in the same order on each search.
		achados.get(0).setMediaAtualizada(new BigDecimal("12.50"));
		achados.get(0).setNumeroEmpresas(3);
		mercado.salvarPrecosMercado(achados);
		achados = mercado.filtrarPrecosMercado(null, nome);
		// Saving keeps only prices with a mean. The first gets an id with 12.50 as its original
		// mean, and the second stays unsaved.
		assertNotNull(achados.get(0).getId());
		assertEquals(0, new BigDecimal("12.50").compareTo(achados.get(0).getMediaOriginal()));
		assertNull("sem média não se guarda", achados.get(1).getId());
		// A zero mean makes the next save remove the stored price, leaving it without an id.
		achados.get(0).setMediaAtualizada(BigDecimal.ZERO);
		mercado.salvarPrecosMercado(achados);
		assertNull(mercado.filtrarPrecosMercado(null, nome).get(0).getId());
	}
}
