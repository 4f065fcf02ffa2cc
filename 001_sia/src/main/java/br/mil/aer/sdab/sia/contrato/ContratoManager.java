/*
 * Declares the service layer for contracts. It builds new objects (contracts, guarantees,
 * raw-material lines and supplies), persists and edits them, loads them by id, number, nup or
 * filter, and drives pending actions and lifecycle steps. Several loaders exist only to fill lazy
 * associations before use. The raw-material operations take ContratoServico instead of plain
 * Contrato.
 */
package br.mil.aer.sdab.sia.contrato;

import br.mil.aer.sdab.sia.contrato.garantia.GarantiaContratual;
import br.mil.aer.sdab.sia.contrato.garantia.GarantiaMateriaPrima;
import br.mil.aer.sdab.sia.contrato.historico.ItemHistoricoContrato;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.ModalidadeGarantiaLancadaEnum;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.TipoGarantiaLancadaEnum;
import br.mil.aer.sdab.sia.contrato.materiaprima.CodigoDivisao;
import br.mil.aer.sdab.sia.contrato.materiaprima.FornecimentoMateriaPrimaContrato;
import br.mil.aer.sdab.sia.contrato.relatorios.OrdemExecucaoServicoVO;
import br.mil.aer.sdab.sia.contrato.relatorios.RelatorioContratoWrapper;
import br.mil.aer.sdab.sia.exceptions.DataVigenciaMenorQueUltimaEtapaException;
import br.mil.aer.sdab.sia.exceptions.DataVigenciaMenorQueUltimaEtapaMaisFolgaException;
import br.mil.aer.sdab.sia.exceptions.FornecimentoComQuantidadeIgualZeroException;
import br.mil.aer.sdab.sia.exceptions.NumeroContratoJahExistenteException;
import br.mil.aer.sdab.sia.exceptions.NumeroGuiaFornecimentoExistenteException;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.objetoaquisicao.MateriaPrima;
import br.mil.aer.sdab.sia.supplier.SupplierRepresentative;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.user.User;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface ContratoManager {

	/**
	 * Cria um novo contrato do tipo informado
	 * @param tipo
	 * @return Contrato
	 */
	public Contrato criarContrato(TipoContrato tipo);

	/**
	 * Realiza todas as validacoes e registra o Contrato informado no banco de dados.
	 * @param gerarAcaoPendenteLancarGarantia
	 * @param contrato
	 * @return Contrato persistido
	 * @throws NumeroContratoJahExistenteException
	 * @throws DataVigenciaMenorQueUltimaEtapaMaisFolgaException
	 * @throws DataVigenciaMenorQueUltimaEtapaException
	 */
	public Contrato incluirContrato(final Contrato contrato, final boolean gerarAcaoPendenteLancarGarantia)
			throws NumeroContratoJahExistenteException, DataVigenciaMenorQueUltimaEtapaMaisFolgaException,
			DataVigenciaMenorQueUltimaEtapaException;

	/**
	 * @return Todos os contratos registrados
	 */
	public List<Contrato> buscarTodosContratos();

	/**
	 * Cria uma nova instancia de uma Garantia Contratuais associada ao Contrato informado
	 * @param contrato
	 * @param dataLimite
	 * @param percentagemImportanciaSegurada
	 * @return GarantiaContratual
	 */
	public GarantiaContratual criaGarantiaContratual(final Contrato contrato,
			final Date dataLimite,
			final BigDecimal percentagemImportanciaSegurada);

	/**
	 * Takes a plain Contrato, while the other raw-material operations here require
	 * ContratoServico.
	 */
	public MateriaPrimaContrato criaMateriaPrima(final MateriaPrima materiaPrima,
			final Contrato contrato,
			final NoteOrderItem itemEmpenho);

	/**
	 * Unlike criaGarantiaContratual, which takes any Contrato, a date and a percentage, this takes
	 * a ContratoServico and only a date.
	 */
	public GarantiaMateriaPrima criaGarantiaMateriaPrima(
			final ContratoServico contrato,
			final Date dataLimite);

	/**
	 * Retorna todos os dados do Contrato informado. Util para contornar o Lazy.
	 * @param idContrato da query
	 * @return Contrato
	 */
	public Contrato buscaContratoResolvendoLazy(final Long idContrato);

	/**
	 * The vigencia is always validated. The flag opens the pending action to post guarantees.
	 */
	public Contrato editarContrato(final Contrato contrato, final boolean deveGerarAcaoPendenteLancarGarantia)
			throws DataVigenciaMenorQueUltimaEtapaMaisFolgaException, DataVigenciaMenorQueUltimaEtapaException;

	/**
	 * A loader by id for one task, like buscarContratoParaFinalizar, kept apart from the general
	 * lazy-resolving loaders.
	 */
	public Contrato buscarContratoParaLancarGarantias(final Long idContrato);

	/**
	 * Closes the guarantee-posting pending action that gerarAcaoPendenteLancarGarantia opens;
	 * contratoPossuiAcaoPendenteLancarGarantia reports whether one is open.
	 */
	public void finalizarAcaoPendenteLancarGarantia(final Contrato contrato);

	public void gerarAcaoPendenteLancarGarantia(final Contrato contrato);

	/**
	 * Returns contracts that match a FiltroContrato, while buscarTodosContratos applies no filter.
	 */
	public List<Contrato> buscarTodosOsContratosComFiltro(
			final FiltroContrato filtro);

	public void formalizarContrato(final Contrato contrato);

	/**
	 * Finaliza a tarefa informada para o contrato informado
	 * @param contrato
	 * @param tarefa
	 */
	public void finalizarAcaoPendente(final Contrato contrato, final TaskDef tarefa);

	/**
	 * Registra o recebimento da materia-prima do fornecimento informado.
	 * @param contrato
	 * @param fornecimento
	 */
	public void informarRecebimentoMateriaPrima(final ContratoServico contrato,
			final FornecimentoMateriaPrimaContrato fornecimento)
			throws FornecimentoComQuantidadeIgualZeroException;

	/**
	 * Declares no checked exceptions and has no pending-action flag, unlike editarContrato, which
	 * validates the vigencia.
	 */
	public void updateContrato(final Contrato contrato);

	/**
	 * Builds the history items from a contract id, not from a loaded Contrato.
	 */
	public List<ItemHistoricoContrato> gerarHistorico(final Long idContrato);

	/**
	 * Takes no Contrato, so the GarantiaLancada it returns is not yet tied to one;
	 * Contrato.lancarGarantia takes this type.
	 */
	public GarantiaLancada criarGarantiaLancada(final TipoGarantiaLancadaEnum tipoGarantia, final Date dataEmissao,
			final BigDecimal valorGarantia, final ModalidadeGarantiaLancadaEnum modalidade);

	/**
	 * The nup is matched as a Tender object and may match more than one contract.
	 */
	public List<Contrato> buscarContratosPorNUP(final Tender nup);

	/**
	 * Supplies of this type are what criarGuiaFornecimentoMateriaPrima,
	 * atualizarGuiaFornecimentoMateriaPrima, informarDisponibilizacaoMateriaPrima and
	 * informarRecebimentoMateriaPrima take.
	 */
	public FornecimentoMateriaPrimaContrato criarFornecimentoMateriaPrima(
			final ContratoServico contrato,
			final CodigoDivisao codigoDivisao);

	/**
	 * Looks up by the numeroContrato string and returns a single Contrato.
	 */
	public Contrato buscarContratoByNumero(String numeroContrato);

	/**
	 * Takes no observacao, unlike Contrato.informarFiscal.
	 */
	public void informarFiscal(final Contrato contrato);

	/**
	 * The boolean mirrors the substituicao flag of Contrato.editarFiscal.
	 */
	public void editarFiscal(final Contrato contrato, boolean fiscalAlterado);

	/**
	 * Counts contracts for the given User and returns a plain int.
	 */
	public int calcularQtdeContratosAtivosFiscalizadosPor(User usuarioLogado);

	public boolean contratoPossuiAcaoPendenteLancarGarantia(Contrato selectedContrato);

	/**
	 * Returns a boolean answer; finalizarContrato performs the step.
	 */
	public  boolean contratoPodeSerFinalizado(final Contrato contrato);

	/**
	 * Builds the report data from a filter plus a chosen date.
	 */
	public RelatorioContratoWrapper criarRelatorioContratoWrapper(
			FiltroContrato filtrosContrato, Date dataSelecionada);

	public void finalizarContrato(final Contrato contrato);

	/**
	 * Both the create and update calls for a guia declare
	 * NumeroGuiaFornecimentoExistenteException.
	 */
	public void criarGuiaFornecimentoMateriaPrima(
			final ContratoServico contrato, final FornecimentoMateriaPrimaContrato fornecimento)
			throws NumeroGuiaFornecimentoExistenteException;

	/**
	 * Needs a SupplierRepresentative, which buscarRepresentanteDoContrato returns.
	 */
	public void informarDisponibilizacaoMateriaPrima(
			final FornecimentoMateriaPrimaContrato fornecimento,
			final SupplierRepresentative representanteFornecedor);

	/**
	 * The second loader by the same id also resolves the lazy raw-material data.
	 */
	public FornecimentoMateriaPrimaContrato buscarFornecimentoMateriaPrima(final Long idFornecimentoMateriaPrima);

	public FornecimentoMateriaPrimaContrato buscarFornecimentoMateriaPrimaResolvendoLazyMateriaPrima(final Long idFornecimentoMateriaPrima);

	/**
	 * Returns the service subtype with its raw-material supplies resolved.
	 */
	public ContratoServico buscaContratoServicoResolvendoLazyFornecimentoMateriaPrima(final Long idContrato);

	public void atualizarGuiaFornecimentoMateriaPrima(final FornecimentoMateriaPrimaContrato fornecimento)
			throws NumeroGuiaFornecimentoExistenteException;

	public Contrato buscarContratoParaFinalizar(final Long idContrato);

	/**
	 * Pending-action check for informing the fiscal, like contratoPossuiAcaoPendenteLancarGarantia
	 * for guarantees.
	 */
	public boolean contratoPossuiAcaoPendenteInformarFiscal(final Contrato contrato);

	/**
	 * The TaskDef varargs may be empty, in which case no task is passed to be left out.
	 */
	public boolean contratoTemPendenciaCriarGuiaFornecimentoMp(final ContratoServico contrato,
			final TaskDef... tarefaDescartar);

	public SupplierRepresentative buscarRepresentanteDoContrato(final Contrato contrato);

	/**
	 * Manager counterpart of Contrato.informarFormalizacaoFornecedor, which takes an observacao.
	 */
	public void informarFormalizacaoFornecedor(final Contrato contrato);

	/**
	 * Manager counterpart of Contrato.fornecerOrdemServico.
	 */
	public void fornecerOrdemServico(final Contrato contrato);

	/**
	 * Builds the value object for the service execution order report of one contract.
	 */
	public OrdemExecucaoServicoVO criarOrdemExecucaoServicoVO(Contrato contrato);

	/**
	 * Fills the lazy acompanhamentos of a Contrato already loaded; the next method loads by id and
	 * resolves them in one call.
	 */
	public void resolveLazyAcompanhamentoFiscal(final Contrato contrato);

	public Contrato buscarContratoResolvendoLazyAcompanhamentoFiscal(final Long idContrato);

}
