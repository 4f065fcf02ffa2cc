/*
 * Stateless session bean that runs the tender workflow. It builds a process and its items from a
 * NUP's purchase requests, then moves the process through its steps. Each step changes the
 * entity's status, saves the whole Tender, records a history entry, ends the pending task for the
 * finished step and opens the task for the next one. It also loads processes with their lazy
 * collections filled in, zips attached technical specifications, manages winners and creates one
 * ata per winner. The bean holds no state of its own beyond the injected managers and DAOs, and
 * tasks are keyed by the process id as a string.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.ata.ejb.AtaBean;
import br.mil.aer.sdab.sia.ata.ejb.AtaRegistroPrecoBean;
import br.mil.aer.sdab.sia.ata.ejb.AtaSimplificadaBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaBean;
import br.mil.aer.sdab.sia.ata.enums.StatusAta;
import br.mil.aer.sdab.sia.ata.enums.TipoAta;
import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.common.FileUtils;
import br.mil.aer.sdab.sia.common.sistema.SistemaManager;
import br.mil.aer.sdab.sia.dao.LicitacaoDao;
import br.mil.aer.sdab.sia.dao.TenderDao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.propriedade.PropriedadeEnum;
import br.mil.aer.sdab.sia.propriedade.PropriedadeManager;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestItem;
import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.tender.AcaoExecutadaLicitacao;
import br.mil.aer.sdab.sia.tender.DocumentoHistoricoNUP;
import br.mil.aer.sdab.sia.tender.FiltroConsultarLicitacao;
import br.mil.aer.sdab.sia.tender.HistoricoLicitacao;
import br.mil.aer.sdab.sia.tender.HistoricoLicitacaoManager;
import br.mil.aer.sdab.sia.tender.ItemHistoricoNUP;
import br.mil.aer.sdab.sia.tender.ItemLicitacao;
import br.mil.aer.sdab.sia.tender.LicitacaoManager;
import br.mil.aer.sdab.sia.tender.StatusItemLicitacao;
import br.mil.aer.sdab.sia.tender.StatusLicitacao;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.tender.VencedorLicitacao;
import br.mil.aer.sdab.sia.tender.wrappers.OficioVO;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.apache.commons.lang.StringUtils;
import org.jboss.annotation.ejb.LocalBinding;

/**
 * Implementa a logica de negocio relacionada a licitacao.
 * 
 */
@Stateless
@LocalBinding(jndiBinding = "LicitacaoManagerBean/local")
public class LicitacaoManagerBean implements LicitacaoManager {

	/**
	 * Data access for processes, items, winners and atas; the direct update and removal calls
	 * outside the workflow steps go through here.
	 */
	@EJB
	private LicitacaoDao dao;

	/**
	 * Saves the whole Tender; the workflow steps use the Tender it returns to reach the saved
	 * process.
	 */
	@EJB
	private TenderDao tenderDao;

	/**
	 * Pending tasks are created, started and ended by an id string plus a TaskDef, so the same
	 * pair must be used when a task is opened and when it is closed.
	 */
	@EJB
	private TaskManager taskManager;

	/**
	 * Receives the history entries built by criarHistoricoLicitacao and later returns them for the
	 * NUP history view.
	 */
	@EJB
	private HistoricoLicitacaoManager historicoLicitacaoManager;

	/**
	 * Only used to read the directory property that prefixes specification file paths.
	 */
	@EJB
	private PropriedadeManager propriedadeManager;

	/**
	 * Provides the next oficio sequence number and the organization placed on the oficio.
	 */
	@EJB
	private SistemaManager sistemaManager;

	/**
	 * @see br.mil.aer.sdab.sia.tender.LicitacaoManager#criarBeanLicitacaoComItens(br.mil.aer
	 *      .sdab.sia.tender.Tender)
	 */
	@Override
	public TenderProcess criarBeanLicitacaoComItens(final Tender nup) {
		// Links both ways, tender to process and process to tender, before the items are built,
		// and then links each item back to the process.
		final TenderProcess licitacao = new TenderProcessBean();
		licitacao.setTender(nup);
		nup.setProcess(licitacao);
		final List<ItemLicitacao> itensLicitacao = criarItensLicitacaoPorNup(nup);
		licitacao.setItens(itensLicitacao);
		for (final ItemLicitacao item : itensLicitacao) {
			item.setLicitacao(licitacao);
		}
		return licitacao;
	}

	@Override
	public List<ItemLicitacao> criarItensLicitacaoPorNup(final Tender nup) {
		// Groups purchase-request items by ObjetoLicitacao through the map's equals/hashCode, so
		// that all items for the same object merge into one ItemLicitacao. For example, two PAMs
		// that each ask for object X yield one item with both requests merged through
		// mesclarItemPam.
		final HashMap<ObjetoLicitacao, ItemLicitacao> mapaObjetosItens = new HashMap<ObjetoLicitacao, ItemLicitacao>();
		for (final PurchaseRequest pam : nup.getPurchaseRequests()) {
			for (final PurchaseRequestItem itemPam : pam.getPurchaseRequestItems()) {
				final ObjetoLicitacao objetoLicitacao = itemPam.getObjetoLicitacao();
				ItemLicitacao o = mapaObjetosItens.get(objetoLicitacao);
				if (o == null) {
					o = new ItemLicitacaoBean(objetoLicitacao);
				}
				o.mesclarItemPam(itemPam);
				mapaObjetosItens.put(objetoLicitacao, o);
			}
		}
		// The result follows HashMap iteration order, not PAM order; items get their numbers
		// later, after sorting, in iniciarProcessoLicitatorio.
		return new ArrayList<ItemLicitacao>(mapaObjetosItens.values());
	}

	@Override
	public void iniciarProcessoLicitatorio(final TenderProcess licitacao, final TaskDef proximaAcao) {
		// The tender is marked and the process status set from the next action before anything is
		// saved, so that updateTender writes the new state.
		licitacao.getTender().gerenciado();
		licitacao.atualizarStatusComBaseNaProximaAcao(proximaAcao);

		int indice = 0;
		final List<ItemLicitacao> itensLicitacao = licitacao.getItens();
		// Sorts the items by their natural order, then numbers them from 1 and resets their
		// status. For example, three items become 1, 2 and 3 in sorted order.
		Collections.sort(itensLicitacao);
		for (final ItemLicitacao itemLicitacao : itensLicitacao) {
			indice++;
			itemLicitacao.setStatus(StatusItemLicitacao.CRIADO);
			itemLicitacao.setNumero(indice);
		}

		// persiste o tender
		final Tender nup = tenderDao.updateTender(licitacao.getTender());

		// The history entry uses the process reached through the Tender returned by updateTender,
		// not the argument.
		final HistoricoLicitacao historicoLicitacao =
				criarHistoricoLicitacao(nup.getProcess(), null, AcaoExecutadaLicitacao.CRIADA);
		historicoLicitacaoManager.gerarItemHistorico(historicoLicitacao);

		// This task is ended by the tender's id, because it was opened for the NUP, while the next
		// task is opened by the process id.
		eliminarAcaoPendente(licitacao.getTender().getId(), TaskDef.CRIAR_LICITACAO_NUP);
		criarAcaoPendente(nup.getProcess(), proximaAcao);
	}

	@Override
	public void revisarEspecificacaoMaterial(final TenderProcess licitacao, final String observacao) {
		// Every workflow step follows the same order: change the entity, save the Tender, record
		// history with the given text, end the finished task, then open the next one. The new
		// task's description reads the process number, modality and NUP, so these must already be
		// set.
		licitacao.revisarEspecificacaoMaterial();

		final Tender nup = tenderDao.updateTender(licitacao.getTender());

		final HistoricoLicitacao historicoLicitacao =
				criarHistoricoLicitacao(nup.getProcess(), observacao,
						AcaoExecutadaLicitacao.ESPECIFICACAO_MATERIAL_REVISADA);
		historicoLicitacaoManager.gerarItemHistorico(historicoLicitacao);

		// Revision leads back to the reference-price step.
		eliminarAcaoPendente(licitacao.getId(), TaskDef.LICITACAO_REVISAR_ESPECIFICACAO_MATERIAL);
		criarAcaoPendente(licitacao, TaskDef.LICITACAO_INSERIR_PRECO_REFERENCIA);
	}

	@Override
	public void finalizarAnalisePrecoReferencia(final TenderProcess licitacao) {
		licitacao.inserirPrecoReferencia();

		final Tender nup = tenderDao.updateTender(licitacao.getTender());

		final HistoricoLicitacao historicoLicitacao =
				criarHistoricoLicitacao(nup.getProcess(), null,
						AcaoExecutadaLicitacao.PRECO_REFERENCIA_INSERIDO);
		historicoLicitacaoManager.gerarItemHistorico(historicoLicitacao);

		// After reference prices, the next step is sending the edital to the CJU.
		eliminarAcaoPendente(licitacao.getId(), TaskDef.LICITACAO_INSERIR_PRECO_REFERENCIA);
		criarAcaoPendente(licitacao, TaskDef.LICITACAO_ENVIAR_EDITAL_CJU);
	}

	@Override
	public void reprovarEspecificacaoMaterial(final TenderProcess licitacao, final String motivoReprovacao) {
		licitacao.reprovarEspecificacaoMaterial();

		final Tender nup = tenderDao.updateTender(licitacao.getTender());

		final HistoricoLicitacao historicoLicitacao =
				criarHistoricoLicitacao(nup.getProcess(), motivoReprovacao,
						AcaoExecutadaLicitacao.ESPECIFICACAO_MATERIAL_REPROVADA);
		historicoLicitacaoManager.gerarItemHistorico(historicoLicitacao);

		// The rejection happens during the reference-price step, so that task is the one ended,
		// and the process returns to material revision.
		eliminarAcaoPendente(licitacao.getId(), TaskDef.LICITACAO_INSERIR_PRECO_REFERENCIA);
		criarAcaoPendente(licitacao, TaskDef.LICITACAO_REVISAR_ESPECIFICACAO_MATERIAL);
	}

	@Override
	public void informarRecebimentoProcessoCju(final TenderProcess licitacao, final String numeroDespachoAndDataOficio) {
		licitacao.informarRecebimentoProcessoCju();

		final Tender nup = tenderDao.updateTender(licitacao.getTender());

		final HistoricoLicitacao historicoLicitacao =
				criarHistoricoLicitacao(nup.getProcess(), numeroDespachoAndDataOficio,
						AcaoExecutadaLicitacao.RECEBIMENTO_PROCESSO_CJU_INFORMADO);
		historicoLicitacaoManager.gerarItemHistorico(historicoLicitacao);

		// Receipt at the CJU leads to scheduling the tender.
		eliminarAcaoPendente(licitacao.getId(), TaskDef.LICITACAO_INFORMAR_RECEBIMENTO_PROCESSO_CJU);
		criarAcaoPendente(licitacao, TaskDef.LICITACAO_AGENDAR_PROCESSO_LICITATORIO);
	}

	@Override
	public void agendarLicitacao(final TenderProcess licitacao, final String dataAndHorarioRealizacao) {
		licitacao.agendar();

		final Tender nup = tenderDao.updateTender(licitacao.getTender());

		final HistoricoLicitacao historicoLicitacao =
				criarHistoricoLicitacao(nup.getProcess(), dataAndHorarioRealizacao,
						AcaoExecutadaLicitacao.LICITACAO_AGENDADA);
		historicoLicitacaoManager.gerarItemHistorico(historicoLicitacao);

		// After scheduling, the next step is informing that the pregao took place.
		eliminarAcaoPendente(licitacao.getId(), TaskDef.LICITACAO_AGENDAR_PROCESSO_LICITATORIO);
		criarAcaoPendente(licitacao, TaskDef.LICITACAO_INFORMAR_REALIZACAO_PREGAO);
	}

	@Override
	public void informarRealizacaoProcessoLicitatorio(final TenderProcess licitacao, final String observacao) {
		licitacao.informarRealizacaoProcessoLicitatorio();

		final Tender nup = tenderDao.updateTender(licitacao.getTender());

		final HistoricoLicitacao historicoLicitacao =
				criarHistoricoLicitacao(nup.getProcess(), observacao,
						AcaoExecutadaLicitacao.REALIZACAO_PROCESSO_LICITATORIO_INFORMADA);
		historicoLicitacaoManager.gerarItemHistorico(historicoLicitacao);

		// Once the realization is reported, the process waits for winners; gerarAtas ends that
		// task.
		eliminarAcaoPendente(licitacao.getId(), TaskDef.LICITACAO_INFORMAR_REALIZACAO_PREGAO);
		criarAcaoPendente(licitacao, TaskDef.LICITACAO_INFORMAR_VENCEDORES);

	}

	/**
	 * Needs a persisted process, because its id becomes the task key; the task is given its
	 * description before startTask is called.
	 */
	private void criarAcaoPendente(final TenderProcessBase licitacao, final TaskDef proximaAcao) {
		final Task task = taskManager.createTask(licitacao.getId().toString(), proximaAcao);
		task.setDescription(getDescricaoAcaoPendenteLicitacao(licitacao));
		taskManager.startTask(task);
	}

	private String getDescricaoAcaoPendenteLicitacao(final TenderProcessBase licitacao) {
		// Joins the process number, the formatted modality name and the NUP number, with a comma
		// and a space between them.
		return licitacao.getNumber() + ", "
				+ licitacao.getModalidadeLicitacao().getNomeFormatado() + ", "
				+ licitacao.getTender().getUniqueProcessNumber();
	}

	@SuppressWarnings("unused")
	private HistoricoLicitacao criarHistoricoLicitacao(final TenderProcessBase licitacao,
			final String observacao, final AcaoExecutadaLicitacao acaoExecutada) {
		// Builds an unsaved history entry; the description may be null, as several steps pass.
		final HistoricoLicitacaoBean historicoLicitacao = new HistoricoLicitacaoBean();
		historicoLicitacao.setAcao(acaoExecutada);
		historicoLicitacao.setLicitacao(licitacao);
		historicoLicitacao.setDescricao(observacao);
		return historicoLicitacao;
	}

	@SuppressWarnings("unused")
	private void eliminarAcaoPendente(final Long id, final TaskDef task) {
		// Ends the task matching this id string and definition; a null id throws a
		// NullPointerException in toString.
		this.taskManager.endTask(id.toString(), task);
	}

	@Override
	public boolean existeLicitacaoComMesmoNumeroAndModalidade(final String numero,
			final TenderProcessType modalidade) {
		// True when the DAO finds at least one process with this number and modality.
		return !dao.buscarLicitacoesComMesmoNumeroAndModalidade(numero, modalidade).isEmpty();
	}

	@Override
	public FiltroConsultarLicitacao criarFiltro() {
		return new FiltroConsultarLicitacao();
	}

	@Override
	public ItemLicitacao buscarItemLicitacaoPorId(final Long id) {
		return dao.buscarItemLicitacaoPorId(id);
	}

	@Override
	public List<TenderProcessBase> buscarLicitacoesComFiltro(final FiltroConsultarLicitacao filtro) {
		// Canceled processes are already left out by the query. The optional time-in-status filter
		// is text, parsed with Integer.parseInt, which throws on input that is not a number.
		final List<TenderProcessBase> licitacoes = dao.buscarLicitacoesComFiltroExcluindoCanceladas(filtro);
		if (!licitacoes.isEmpty() && !StringUtils.isEmpty(filtro.getTempoNoStatus())) {
			final int tempoNoStatus = Integer.parseInt(filtro.getTempoNoStatus());
			Iterator<TenderProcessBase> iterator = licitacoes.iterator();
			while (iterator.hasNext()) {
				final TenderProcessBase licitacao = iterator.next();
				// Keeps only processes modified more than tempoNoStatus days ago. With a value of
				// 5, a process at 5 days is removed and one at 6 is kept. Removing through the
				// list and restarting the iterator avoids a ConcurrentModificationException, at
				// the cost of rescanning from the start.
				if (licitacao.getQtdDiasDesdeUltimaModificacao().intValue() <= tempoNoStatus) {
					licitacoes.remove(licitacao);
					iterator = licitacoes.iterator();
				}
			}
		}
		return licitacoes;
	}

	@Override
	public VencedorLicitacao buscarVencedorLicitacaoComId(final Long id) {
		return dao.buscarVencedorLicitacaoComId(id);
	}

	@Override
	public VencedorLicitacao buscarVencedorLicitacaoComIdResolvendoLazy(final Long id) {
		// Calling size() on each association loads the lazy collections before the winner is
		// returned to the caller.
		final VencedorLicitacao vencedor = dao.buscarVencedorLicitacaoComId(id);
		vencedor.getItensLicitacao().size();
		vencedor.getLicitacao().getItens().size();
		vencedor.getLicitacao().getVencedoresLicitacao().size();
		return vencedor;
	}

	@Override
	public TenderProcessBase buscarLicitacaoComIdResolvendoLazy(final Long idLicitacao) {
		final TenderProcessBase licitacao = dao.buscarLicitacaoComId(idLicitacao);
		resolverLazy(licitacao);
		return licitacao;
	}

	@Override
	public TenderProcess buscarLicitacaoParaInformarVencedores(final Long id) {
		// Besides the usual lazy loading, this also loads each winner's items, which the winner
		// screen needs.
		final TenderProcess licitacao = buscarLicitacaoComumComIdResolvendoLazy(id);
		for (final VencedorLicitacao vencedor : licitacao.getVencedoresLicitacao()) {
			vencedor.getItensLicitacao().size();
		}
		licitacao.getItens().size();
		return licitacao;
	}

	@Override
	public TenderProcess buscarLicitacaoComumComIdResolvendoLazy(final Long id) {
		// The DAO overload takes the concrete class, and the result is cast to TenderProcess.
		final TenderProcess licitacao =
				(TenderProcess) dao.buscarLicitacaoComId(id, TenderProcessBean.class);

		resolverLazy(licitacao);
		return licitacao;
	}

	@Override
	public TenderProcess buscarLicitacaoComumComIdSemResolverLazy(final Long id) {
		return (TenderProcess) dao.buscarLicitacaoComId(id, TenderProcessBean.class);
	}

	@Override
	public TenderProcess buscarLicitacaoComumPorNumeroResolvendoLazyItens(final String numeroLicitacao) {
		return dao.buscarLicitacaoComumPorNumeroResolvendoLazyItens(numeroLicitacao);
	}

	@Override
	public TenderProcessBase buscarLicitacaoPorIdSemResolverLazy(Long id) {
		return dao.buscarLicitacaoComId(id);
	}

	private void resolverLazy(final TenderProcessBase licitacao) {
		// Only non-simplified processes are cast so that their items (sorted) and winners can be
		// loaded. Every process gets its NUP's purchase requests loaded and sorted.
		if (!licitacao.isSimplificado()) {
			final TenderProcess licitacaoBasica = (TenderProcess) licitacao;
			licitacaoBasica.getItens().size();
			Collections.sort(licitacaoBasica.getItens());
			licitacaoBasica.getVencedoresLicitacao().size();
		}
		licitacao.getTender().getPurchaseRequests().size();
		Collections.sort(licitacao.getTender().getPurchaseRequests());
	}

	@Override
	public void enviarEdital(final TenderProcess licitacao) {
		// Unlike the other steps, the task is ended and the oficio number assigned before the
		// save, so the number is written together with the new status.
		eliminarAcaoPendente(licitacao.getId(), TaskDef.LICITACAO_ENVIAR_EDITAL_CJU);
		licitacao.atualizarStatusComBaseNaProximaAcao(TaskDef.LICITACAO_INFORMAR_RECEBIMENTO_PROCESSO_CJU);
		licitacao.setNumeroOficio(gerarNumeroOficio());

		final Tender nup = tenderDao.updateTender(licitacao.getTender());

		final HistoricoLicitacao historicoLicitacao =
				criarHistoricoLicitacao(nup.getProcess(), null,
						AcaoExecutadaLicitacao.EDITAL_CJU_ENVIADO);
		historicoLicitacaoManager.gerarItemHistorico(historicoLicitacao);

		criarAcaoPendente(licitacao, TaskDef.LICITACAO_INFORMAR_RECEBIMENTO_PROCESSO_CJU);
	}

	private String gerarNumeroOficio() {
		// The number is the sequence value, then "/SIA/", then the current year; sequence 42 gives
		// "42/SIA/" followed by the four-digit year.
		final Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// Each call takes a new value from the sequence.
		final BigInteger numeroSequence = sistemaManager.getProximoNumeroSequenciaOficio();
		return numeroSequence + "/SIA/" + cal.get(Calendar.YEAR);
	}

	@Override
	public void reprovarLicitacao(final TenderProcess licitacao, final TaskDef acaoCorrespondente,
			final String motivo) {
		// The edital-sending task is always the one ended, whatever the chosen return action.
		eliminarAcaoPendente(licitacao.getId(), TaskDef.LICITACAO_ENVIAR_EDITAL_CJU);
		licitacao.atualizarStatusComBaseNaProximaAcao(acaoCorrespondente);

		final Tender nup = tenderDao.updateTender(licitacao.getTender());

		AcaoExecutadaLicitacao acaoExecutada;
		// Only two return actions are accepted, revision of the material specification or
		// reference price, each with its own history action; any other throws a RuntimeException.
		if (acaoCorrespondente == TaskDef.LICITACAO_REVISAR_ESPECIFICACAO_MATERIAL)
			acaoExecutada = AcaoExecutadaLicitacao.ESPECIFICACAO_MATERIAL_REPROVADA;
		else if (acaoCorrespondente == TaskDef.LICITACAO_INSERIR_PRECO_REFERENCIA)
			acaoExecutada = AcaoExecutadaLicitacao.PRECO_REFERENCIA_REPROVADO;
		else
			throw new RuntimeException("Acao nao esperada!");

		final HistoricoLicitacao historicoLicitacao =
				criarHistoricoLicitacao(nup.getProcess(), motivo, acaoExecutada);
		historicoLicitacaoManager.gerarItemHistorico(historicoLicitacao);

		criarAcaoPendente(licitacao, acaoCorrespondente);
	}

	@Override
	public File gerarZipArquivosEspecificacoesLicitacao(final TenderProcess licitacao) throws IOException {
		BufferedInputStream origem = null;
		FileInputStream streamEntrada = null;
		ZipEntry entry = null;

		// The zip is written to /tmp under a name built from the process number, so generating it
		// again for the same number overwrites the earlier file.
		final File arquivoZip = new File("/tmp/" + getNomeArquivoZip(licitacao));

		final FileOutputStream destino = new FileOutputStream(arquivoZip);
		final ZipOutputStream saida =
				new ZipOutputStream(new BufferedOutputStream(destino));

		// Items whose object has no technical specification are skipped; the directory property is
		// read again for each item that has one.
		try {
		/** Percorre os itens da licitacao */
		for (final ItemLicitacao itemLicitacao : licitacao.getItens()) {
			/** Se o item da licitacao possui uma especificacao tecnica anexada */
			if (itemLicitacao.getObjetoLicitacao().temEspecificacaoTecnica()) {

				final String diretorioPadrao =
						propriedadeManager
								.buscarValorPropriedadePorChave(PropriedadeEnum.DIRETORIO_ESPECIFICACOES);
				final String caminhoArquivo =
						itemLicitacao
								.getObjetoLicitacao()
								.getEspecificacaoTecnica()
								.obterCaminhoParaArquivo(
										diretorioPadrao);

				final FileInputStream especificacao = new FileInputStream(caminhoArquivo);
				origem = new BufferedInputStream(especificacao, 1024);

				/**
				 * Cria nome para o arquivo compactado, prefixando o id do objeto de
				 * licitacao
				 */
				entry =
						new ZipEntry(itemLicitacao.getObjetoLicitacao().getId().longValue()
								+ "_"
								+ itemLicitacao
										.getObjetoLicitacao().getEspecificacaoTecnica()
										.getNomeArquivo());

				saida.putNextEntry(entry);

				// Copies the file into the current zip entry in chunks of up to 1024 bytes; read
				// returns -1 at the end of the file.
				byte[] rb = new byte[1024];
				int ch = 0;
				while ((ch = especificacao.read(rb)) != -1) {
					saida.write(rb, 0, ch);
				}

				saida.closeEntry();
				origem.close();
			}
		}
		} finally {
			// Closes the last source opened and then the zip stream, even on failure; the inner
			// finally makes sure the zip stream is closed even if closing the source throws.
			try {
				if (origem != null) {
					origem.close();
				}
			} finally {
				saida.close();
			}
		}
		return arquivoZip;
	}

	@Override
	public byte[] gerarZipEspecificacoesEmBytes(final TenderProcess licitacao)
			throws FileNotFoundException, IOException {
		final File zip = gerarZipArquivosEspecificacoesLicitacao(licitacao);

		// Writes the zip to disk first, then hands the file to FileUtils to get the bytes sent in
		// the response.
		return FileUtils.prepararArquivoParaSerEnviadoAoResponse(zip);
	}

	@Override
	public String getNomeArquivoZip(final TenderProcess licitacao) {
		// Slashes in the number become underscores so that the name is a single file name; "12/A"
		// gives "12_A.zip".
		return licitacao.getNumber().replaceAll("/", "_")
				+ ".zip";
	}

	@Override
	public OficioVO criarOficioVO(final TenderProcess licitacao) {
		// Combines the process with the organization returned by sistemaManager.
		return new OficioVO(licitacao, sistemaManager.buscarOrganizacaoMilitarUsandoSistema());
	}

	@Override
	public boolean licitacaoPossuiEspecificacoes(final TenderProcess licitacao) {
		// Returns true as soon as one item's object has a specification; an empty item list gives
		// false.
		for (final ItemLicitacao item : licitacao.getItens()) {
			if (item.getObjetoLicitacao().getEspecificacaoTecnica() != null) {
				return true;
			}
		}
		return false;
	}

	@Override
	public List<ItemHistoricoNUP> gerarItensHistoricoNupComLicitacao(final TenderProcessBase licitacao) {
		// Turns each history entry into a NUP history item. The action label comes from ConfigUtil
		// under "message.historicoLicitacao." plus the enum name, so every action needs that key.
		final List<HistoricoLicitacao> itensHistLicitacao =
				historicoLicitacaoManager.buscarHistoricoLicitacao(licitacao);
		final List<ItemHistoricoNUP> itensHistNup = new ArrayList<ItemHistoricoNUP>();

		for (final HistoricoLicitacao itemHistLicitacao : itensHistLicitacao) {
			final AcaoExecutadaLicitacao acao = itemHistLicitacao.getAcao();
			final String acaoComoString =
					ConfigUtil.getProperty("message.historicoLicitacao." + acao.name());
			final String descricao = itemHistLicitacao.getDescricao();
			final Date data = itemHistLicitacao.getData();
			final String usuario = itemHistLicitacao.getLoginUsuario();

			DocumentoHistoricoNUP documento1 = null;
			DocumentoHistoricoNUP documento2 = null;

			// Only the edital-sending entry of a non-simplified process gets documents: the
			// specification zip when any item has one, and always the oficio. The process is
			// reloaded for each such entry.
			if (!licitacao.isSimplificado() && acao == AcaoExecutadaLicitacao.EDITAL_CJU_ENVIADO) {
				final TenderProcess licitacaoComum =
						buscarLicitacaoComumComIdResolvendoLazy(licitacao.getId());
				if (licitacaoPossuiEspecificacoes(licitacaoComum)) {
					documento1 = DocumentoHistoricoNUP.ZIP_ESPECIFICACOES;
				}
				documento2 = DocumentoHistoricoNUP.OFICIO_LICITACAO_CJU;
			}
			itensHistNup.add(new ItemHistoricoNUP(acaoComoString, descricao, data, usuario,
					documento1, documento2, licitacao));
		}

		return itensHistNup;
	}

	/**
	 * Verifica se ata ja foi gerada.
	 */
	public boolean ataJaFoiGerada(final AtaBean ata) {
		return false;
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.tender.LicitacaoManager.salvarVencedorLicitacao(br.mil.aer.sdab.sia.tender.VencedorLicitacao, java.util.List<br.mil.aer.sdab.sia.tender.ItemLicitacao>)
	 */
	@Override
	public void salvarVencedorLicitacao(final VencedorLicitacao vencedorLicitacao, final List<ItemLicitacao> itensDesassociados) {
		dao.salvarVencedorLicitacao(vencedorLicitacao, itensDesassociados);
	}
	
	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.tender.LicitacaoManager.salvarVencedorLicitacao(br.mil.aer.sdab.sia.tender.VencedorLicitacao)
	 */
	@Override
	public void salvarVencedorLicitacao(final VencedorLicitacao vencedorLicitacao) {
		// Passing an empty list means no items are detached from the winner.
		dao.salvarVencedorLicitacao(vencedorLicitacao, new ArrayList<ItemLicitacao>());
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.tender.LicitacaoManager.getQuantidadeItensVencidosPorFornecedorResolvendoLazy(br.mil.aer.sdab.sia.tender.VencedorLicitacao)
	 */
	@Override
	public int getQuantidadeItensVencidosPorFornecedorResolvendoLazy(
			final VencedorLicitacao vencedor) {
		// size() both loads the lazy collection and gives the count.
		return vencedor.getItensLicitacao().size();
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.tender.LicitacaoManager.atualizarLicitacao(br.mil.aer.sdab.sia.tender.TenderProcess)
	 */
	@Override
	public void atualizarLicitacao(final TenderProcess licitacao) {
		dao.atualizarLicitacao(licitacao);
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.tender.LicitacaoManager.removerVencedorLicitacao(java.lang.Long)
	 */
	@Override
	public void removerVencedorLicitacao(final Long idVencedorLicitacao) {
		final VencedorLicitacao vencedorLicitacao = buscarVencedorLicitacaoComId(idVencedorLicitacao);
		// Iterates over a copy, because remove changes the winner's own collection. Each detached
		// item is saved, then the process drops the winner and is saved, and only after that is
		// the winner itself removed.
		final List<ItemLicitacao> lista = new ArrayList<ItemLicitacao>(vencedorLicitacao.getItensLicitacao());
		for (final ItemLicitacao item : lista) {
			vencedorLicitacao.remove(item);
			dao.atualizarItemLicitacao(item);
		}

		final TenderProcess licitacao = vencedorLicitacao.getLicitacao();
		licitacao.removerVencedorLicitacao(vencedorLicitacao);
		dao.atualizarLicitacao(licitacao);

		dao.removerVencedorLicitacao(vencedorLicitacao);
	}

	@Override
	public void atualizarItemLicitacao(ItemLicitacao itemLicitacao) {
		dao.atualizarItemLicitacao(itemLicitacao);
	}

	/**
	 * Preenche os dados do tipo de AtaBean.
	 */
	private void preencheCamposDaAta(final AtaBean ata, final VencedorLicitacao vencedorLicitacao) {
		// The ata takes its NUP, supplier, validity period and number from the winner. It is
		// created now, with status CRIADA and marked as not avulsa.
		ata.setNup(vencedorLicitacao.getLicitacao().getTender());
		ata.setFornecedor(vencedorLicitacao.getFornecedor());
		ata.setDataVigenciaInicio(vencedorLicitacao.getDataVigenciaInicioAta());
		ata.setDataVigenciaFim(vencedorLicitacao.getDataVigenciaFimAta());
		ata.setDataCriacao(new Date());
		ata.setNumeroAta(vencedorLicitacao.getNumeroAta());
		ata.setStatus(StatusAta.CRIADA);
		ata.setAvulsa(false);
		// Copies the winner's process modality onto the process reached through the ata's NUP.
		ata.getNup().getProcess().setModalidadeLicitacao(vencedorLicitacao.getLicitacao().getModalidadeLicitacao());
	}

	/**
	 * Preenche os dados do ItemAtaBean.
	 * 
	 * @param itemAta
	 * @param itemLicitacao
	 * @param ata
	 */
	private void preencheCamposItemAta(final ItemAtaBean itemAta, final ItemLicitacao itemLicitacao, final AtaBean ata) {
		// The item is added to the ata before its fields are set. Unit price and updated unit
		// price both start at the item's base price.
		ata.adicionarItemAta(itemAta);
		itemAta.setNumero(itemLicitacao.getNumero());
		itemAta.setDescricao(itemLicitacao.getDescricao());
		itemAta.setQuantidade(itemLicitacao.getQuantidade());
		itemAta.setPrecoUnitario(itemLicitacao.getPrecoBase());
		itemAta.setPrecoUnitarioAtualizado(itemLicitacao.getPrecoBase());
		itemAta.setAta(ata);
		itemAta.setObjetoLicitacao(itemLicitacao.getObjetoLicitacao());
	}

	/**
	 * Cria os ItensAta de acordo com seu tipo.
	 * 
	 * @param itensLicitacao
	 * @param ata
	 */
	public void criaItensAtaDeAcordoComTipoAta(final List<ItemLicitacao> itensLicitacao, final AtaBean ata) {
		for (final ItemLicitacao itemLicitacaoAtual : itensLicitacao) {
			// Each new ata item is filled from one tender item, which is then marked
			// ADICIONADO_ATA and saved.
			final ItemAtaBean itemAta = ata.criarNovoItemAta();

			preencheCamposItemAta(itemAta, itemLicitacaoAtual, ata);

			itemLicitacaoAtual.setStatus(StatusItemLicitacao.ADICIONADO_ATA);
			dao.atualizarItemLicitacao(itemLicitacaoAtual);
		}
	}

	@Override
	public void gerarAtas(final List<ItemLicitacao> itensParaGerarAta, final TenderProcess licitacao) {
		// One ata is created per winner with given items, holding those of its items.
		for (final VencedorLicitacao vencedorAtual : licitacao.getVencedoresLicitacao()) {
			// Intersects a copy of the winner's items with the requested items, using equals, so
			// the winner's own collection is unchanged. For example, a winner holding {1,2,3} with
			// {2,4} requested gets an ata with item 2, and a winner with no overlap gets no ata.
			final List<ItemLicitacao> itensDoVencedor = new ArrayList<ItemLicitacao>(vencedorAtual.getItensLicitacao());
			itensDoVencedor.retainAll(itensParaGerarAta);
			if (itensDoVencedor.isEmpty()) {
				continue;
			}
			AtaBean ata;

			// The ata class depends on the process's ata type: REGISTRO_PRECO gives a
			// price-registry ata with adhesion set to false, and any other type gives a simplified
			// ata.
			if (licitacao.getTipoAtaParaSerGerada() == TipoAta.REGISTRO_PRECO) {
				ata = new AtaRegistroPrecoBean();
				preencheCamposDaAta(ata, vencedorAtual);
				((AtaRegistroPrecoBean) ata)
						.setAdesaoRegistroPreco(false);
			} else {
				ata = new AtaSimplificadaBean();
				preencheCamposDaAta(ata, vencedorAtual);
			}

			criaItensAtaDeAcordoComTipoAta(itensDoVencedor, ata);

			dao.gerarAta(ata);
			
			// After the ata is saved, the winner's ata number and dates are cleared and the winner
			// saved, so these fields no longer hold the values just copied into the ata.
			vencedorAtual.setNumeroAta(null);
			vencedorAtual.setDataCriacaoAta(null);
			vencedorAtual.setDataVigenciaInicioAta(null);
			vencedorAtual.setDataVigenciaFimAta(null);
			
			dao.atualizarVencedorLicitacao(vencedorAtual);
		}

		if (licitacao.todosItensPossuemVencedores()) {
			licitacao.setStatus(StatusLicitacao.FINALIZADA);
			dao.atualizarLicitacao(licitacao);
			eliminarAcaoPendente(licitacao.getId(), TaskDef.LICITACAO_INFORMAR_VENCEDORES);
		}
	}

	@Override
	public void prorrogarLicitacaoDoItem(final Long id) {
		ItemLicitacao item = this.buscarItemLicitacaoPorId(id);
		// An item with a winner is first detached from it, and the winner is saved, before the
		// item is marked PRORROGADO.
		if (item.getVencedorLicitacao() != null) {
			final VencedorLicitacao vencedorLicitacao = item.getVencedorLicitacao();
			vencedorLicitacao.remove(item);
			dao.atualizarVencedorLicitacao(vencedorLicitacao);
		}
		item.setStatus(StatusItemLicitacao.PRORROGADO);
		dao.atualizarItemLicitacao(item);
	}

	@Override
	public void trazerItemDeVoltaParaLicitacao(final Long id) {
		ItemLicitacao item = this.buscarItemLicitacaoPorId(id);
		// Only the status goes back to CRIADO; no winner link is touched here.
		item.setStatus(StatusItemLicitacao.CRIADO);
		dao.atualizarItemLicitacao(item);
	}

	@Override
	public boolean numeroAtaExistente(String numeroAta) {
		return dao.numeroAtaExistente(numeroAta);
	}

	@Override 
	public boolean existeVencedorSemItens(final List<VencedorLicitacao> vencedores) {
		// True if any winner has no items; an empty list gives false.
		for (final VencedorLicitacao vencedor : vencedores) {
			if (vencedor.getItensLicitacao().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public List<ItemLicitacao> buscarItemLicitacaoPorObjetoLicitacao(Long objetoLicitacaoId) {
		return dao.buscarItemLicitacaoPorObjetoLicitacao(objetoLicitacaoId);
	}

	@Override
	public Date obterDataDeInsercaoDoPrecoReferencia(final TenderProcess licitacao) {
		// Throws unless the status shows the reference-price step has passed. The date is the end
		// of the finished reference-price task, or the process creation date when no such task is
		// found.
		if (!StatusLicitacao.jahInformouPrecoDeReferencia(licitacao.getStatus())) {
			throw new RuntimeException("A licitacao ainda nao passou pelo status de informar preco de referencia");
		}
		final Task taskInserirPrecoReferencia = taskManager.findFinishedTask(licitacao.getId().toString(), TaskDef.LICITACAO_INSERIR_PRECO_REFERENCIA);
		if (taskInserirPrecoReferencia != null) {
			return taskInserirPrecoReferencia.getEndDate();
		} else {
			return licitacao.getCreationDate();
		}
	}

	/* (non-Javadoc)
	 * @see br.mil.aer.sdab.sia.tender.LicitacaoManager.buscarObjetosLicitacaoPorNumeroLicitacaoEDescricao(java.lang.String, java.lang.String)
	 */
	@Override
	public List<ObjetoLicitacao> buscarObjetosLicitacaoPorNumeroLicitacaoEDescricao(final String numeroLicitacao, final String descricaoObjetoLicitacao ) {
		return dao.buscarObjetosLicitacaoPorNumeroLicitacaoEDescricao(numeroLicitacao, descricaoObjetoLicitacao);
	}

	@Override
	public BigDecimal buscarPrecoAtualizadoItemAtaGeradoPelaLicitacao(final TenderProcess licitacao,
			final ObjetoLicitacao objetoLicitacao) {
		return dao.buscarPrecoAtualizadoItemAtaGeradoPelaLicitacao(licitacao, objetoLicitacao);
	}

}
