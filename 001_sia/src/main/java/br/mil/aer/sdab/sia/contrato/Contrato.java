/*
 * Declares the contract model that ContratoManager's methods take and return. It holds parties and
 * references (fornecedor, nup, fiscal, representante), empenhos, etapas, guarantees, vigencia and
 * execution dates, and a status with a list of historicos. The lifecycle steps inicializar,
 * formalizar, informarFiscal, editarFiscal, lancarGarantia and finalizar each take an observacao
 * string. Several money and date values come twice, once as a raw BigDecimal or Date and once as a
 * formatted String.
 */
package br.mil.aer.sdab.sia.contrato;

import br.mil.aer.sdab.sia.common.EntidadeComOrdenacaoManual;
import br.mil.aer.sdab.sia.contrato.garantia.GarantiaContratual;
import br.mil.aer.sdab.sia.contrato.historico.HistoricoContrato;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada;
import br.mil.aer.sdab.sia.exceptions.DataVigenciaMenorQueUltimaEtapaException;
import br.mil.aer.sdab.sia.exceptions.DataVigenciaMenorQueUltimaEtapaMaisFolgaException;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.pendencia.ContabilizacaoContrato;
import br.mil.aer.sdab.sia.pendencia.PublicacaoDiarioOficial;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.supplier.enums.FormaAvisoFornecedor;
import br.mil.aer.sdab.sia.tender.Tender;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface Contrato extends EntidadeComOrdenacaoManual {

	public Long getId();

	public String getObjetoResumido();

	public void setObjetoResumido(String objetoResumido);

	/**
	 * The current fiscal's name and saram are two separate strings, with a matching pair of
	 * ...Anterior strings for the previous one; nothing here ties them together, so each value is
	 * set on its own.
	 */
	public String getNomeFiscal();

	public void setNomeFiscal(String nomeFiscal);

	public String getSaramFiscal();

	public void setSaramFiscal(String saramFiscal);

	public String getNomeFiscalAnterior();

	public void setNomeFiscalAnterior(String nomeFiscalAnterior);

	public String getSaramFiscalAnterior();

	public void setSaramFiscalAnterior(String saramFiscalAnterior);

	/**
	 * The nup is typed as a whole Tender object, not a number string.
	 */
	public void setNup(Tender nup);

	public Tender getNup();

	public void setFornecedor(Supplier fornecedor);

	public Supplier getFornecedor();

	public TipoContrato getTipo();

	public List<NoteOrder> getEmpenhos();

	public GarantiaContratual getGarantiaContratual();

	public void setGarantiaContratual(GarantiaContratual garantiaContratual);

	/**
	 * Empenhos are added as NoteOrder objects but removeEmpenho takes an int position.
	 * limparEmpenhos drops them all, and getEmpenhosDesassociados returns a separate NoteOrder
	 * list.
	 */
	public void adicionarEmpenho(NoteOrder novoEmpenho);

	public void removeEmpenho(int indiceEmpenhoRemover);

	public void setNumeroContrato(String numeroContrato);

	public String getNumeroContrato();

	public boolean isTipoServico();

	public StatusContrato getStatus();

	/**
	 * Etapas can be replaced as a whole here, or changed one at a time through adicionarEtapa and
	 * removerEtapa.
	 */
	public void setEtapas(final List<Etapa> etapas);

	public List<Etapa> getEtapas();

	public Date getDataFormalizacao();

	public void setDataFormalizacao(Date dataFormalizacao);

	public Date getDataInicioVigencia();

	public void setDataInicioVigencia(Date dataInicioVigencia);

	public String getPeriodoVigenciaFormatado();

	public Date getDataTermoEncerramento();

	public void setDataTermoEncerramento(Date dataTermoEncerramento);

	public Date obterPrazoGarantia();

	public boolean temGarantiaContratual();

	/**
	 * Checks by int prazo, so it can test for a prazo before adicionarEtapa adds one.
	 */
	public boolean contemEtapaComPrazo(final int prazo);

	/**
	 * Builds the Etapa from raw prazo, percentage and description instead of taking an Etapa
	 * object.
	 */
	public void adicionarEtapa(final int prazo,
			final BigDecimal percentagem,
			final String descricao);

	public void removerEtapa(final int etapaParaRemoverIndex);

	/**
	 * Total, saldo a receber and saldo a liquidar each have a BigDecimal calculation with a
	 * matching formatar method that returns a String.
	 */
	public BigDecimal calcularTotal();

	public String formatarTotalCalculado();

	public Integer getPrazoVigencia();

	public void setPrazoVigencia(Integer prazoVigencia);

	/**
	 * Throws the same two checked exceptions that ContratoManager.incluirContrato and
	 * editarContrato declare.
	 */
	public void validarPrazoVigencia()
		throws DataVigenciaMenorQueUltimaEtapaMaisFolgaException, DataVigenciaMenorQueUltimaEtapaException;

	public List<NoteOrder> getEmpenhosDesassociados();

	public void limparEmpenhos();

	public List<GarantiaLancada> getGarantiasLancadas();

	public void setGarantiasLancadas(List<GarantiaLancada> garantiasLancadas);

	public BigDecimal calcularSaldoReceber();

	public String formatarSaldoReceberCalculado();

	public BigDecimal calculaPorcentagemJaExecutada();

	public List<AcompanhamentoFiscal> getAcompanhamentosFiscal();

	public Date getDataFinalVigencia();

	public String getDataFinalVigenciaFormatado();

	public Date getDataLimiteExecucao();

	/**
	 * The int this returns is the kind of value the getSituacaoEtapa(int) overload below takes.
	 */
	public int numeroParcelaVigente();

	public SituacaoEtapa getSituacaoEtapa(final int numeroParcela);

	/**
	 * Starts the chain of lifecycle steps; like the later steps it takes only an observacao
	 * string.
	 */
	public void inicializar(String observacao);

	public List<HistoricoContrato> getHistoricos();

	/**
	 * Marked deprecated: the status is otherwise changed through the lifecycle methods, not set
	 * directly.
	 */
	@Deprecated
	public void setStatus(StatusContrato newStatus);

	public void formalizar(String observacao);

	public void finalizar(String observacao);

	public PublicacaoDiarioOficial criarPublicacaoDiarioOficial();

	public ContabilizacaoContrato criarContabilizacao();

	public void informarContabilizacao(String observacao);

	public void informarPublicacaoDiarioOficial(String observacao);

	public PublicacaoDiarioOficial getPublicacaoDiarioOficial();

	public ContabilizacaoContrato getContabilizacaoContrato();

	public void setNomeRepresentante(String nomeRepresentante);

	public String getNomeRepresentante();

	public void lancarGarantia(String observacao, GarantiaLancada garantia);

	public boolean estaEmVigor();

	public void informarFiscal(String observacao);

	public void editarFiscal(String observacao, boolean substituicao);

	public Date getDataFiscalInformado();

	public void setDataFiscalInformado(Date dataFiscalInformado);

	public String getDataInicioVigenciaFormatado();

	/**
	 * Takes any number of accepted statuses as a varargs array and returns nothing, so a mismatch
	 * can only surface through an exception or a side effect.
	 */
	public void assertStatus(StatusContrato... statusEsperados);

	public boolean isPossivelLancarNovasGarantias();

	public boolean precisaSerFormalizado();

	public Date getDataFiscalEditado();

	public BigDecimal calcularSaldoLiquidar();

	public Date getDataAvisoFormalizacaoFornecedor();

	public void setDataAvisoFormalizacaoFornecedor(
			Date dataAvisoFormalizacaoFornecedor);

	public FormaAvisoFornecedor getFormaAvisoFornecedor();

	public void setFormaAvisoFornecedor(FormaAvisoFornecedor formaAvisoFornecedor);

	public void informarFormalizacaoFornecedor(String observacao);

	public void fornecerOrdemServico(String observacao);

	public Date getDataFornecimentoOrdemServico();

	public void setDataFornecimentoOrdemServico(
			Date dataFornecimentoOrdemServico);

	public Date getDataInicioExecucao();

	public String getDataInicioExecucaoFormatado();

	/**
	 * Declared next to jaForneceuOrdemServico with a separate boolean result; this type does not
	 * say how the two relate.
	 */
	public boolean ordemServicoFoiFornecida();

	public boolean jaForneceuOrdemServico();

	public String getDataLimiteExecucaoFormatado();

	/**
	 * Returns only the entries of getAcompanhamentosFiscal whose type matches the argument.
	 */
	public  List<AcompanhamentoFiscal> getAcompanhamentosFiscalPorTipo(TipoAcompanhamentoFiscal tipoAcompanhamentoFiscal);

	public List<Invoice> getNotasFiscaisDosEmpenhos();

	public String getValorTotalNotasFiscaisFormatado();

	public BigDecimal getValorTotalNotasFiscais();

	public String formatarSaldoLiquidar();

	/**
	 * Overload of getSituacaoEtapa that takes the Etapa object instead of an int parcela number.
	 */
	public SituacaoEtapa getSituacaoEtapa(Etapa etapa);
}
