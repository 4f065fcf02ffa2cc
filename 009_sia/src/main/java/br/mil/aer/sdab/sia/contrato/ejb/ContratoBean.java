/*
 * Models a contract as an abstract persistent entity and carries the rules that work across its
 * parts: commitments (empenhos), execution stages (etapas), guarantees, inspector follow-ups and
 * an audit history. Derived figures come from summing over the commitments. The total, the balance
 * still to receive and the executed percentage feed numeroParcelaVigente and getSituacaoEtapa.
 * Those two walk the stage list and compare the executed percentage with running sums of stage
 * percentages. Status-changing methods (inicializar, formalizar, finalizar) and the informar*
 * methods each append a HistoricoContrato entry, so the history grows with every recorded action.
 * Bidirectional links are kept by hand: each add or remove also sets or clears the child's
 * back-reference to this contract.
 */
package br.mil.aer.sdab.sia.contrato.ejb;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.common.ChaveOrdenacaoManual;
import br.mil.aer.sdab.sia.common.CodigoComposto;
import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.common.EntidadeComOrdenacaoManual;
import br.mil.aer.sdab.sia.common.sistema.PropriedadesOrganizacaoMilitar;
import br.mil.aer.sdab.sia.common.sistema.SistemaManager;
import br.mil.aer.sdab.sia.contrato.AcompanhamentoFiscal;
import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.Etapa;
import br.mil.aer.sdab.sia.contrato.SituacaoEtapa;
import br.mil.aer.sdab.sia.contrato.StatusContrato;
import br.mil.aer.sdab.sia.contrato.TipoAcompanhamentoFiscal;
import br.mil.aer.sdab.sia.contrato.TipoContrato;
import br.mil.aer.sdab.sia.contrato.garantia.GarantiaContratual;
import br.mil.aer.sdab.sia.contrato.garantia.ejb.GarantiaContratualBean;
import br.mil.aer.sdab.sia.contrato.historico.HistoricoContrato;
import br.mil.aer.sdab.sia.contrato.historico.TipoEventoContrato;
import br.mil.aer.sdab.sia.contrato.historico.ejb.HistoricoContratoBean;
import br.mil.aer.sdab.sia.contrato.historico.ejb.HistoricoContratoEdicaoFiscalBean;
import br.mil.aer.sdab.sia.contrato.historico.ejb.HistoricoContratoGarantiaBean;
import br.mil.aer.sdab.sia.contrato.historico.ejb.HistoricoContratoGeralBean;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.GarantiaLancada;
import br.mil.aer.sdab.sia.contrato.lancamento.garantia.ejb.GarantiaLancadaBean;
import br.mil.aer.sdab.sia.contrato.pendencia.ejb.ContabilizacaoContratoBean;
import br.mil.aer.sdab.sia.contrato.pendencia.ejb.PublicacaoDiarioOficialBean;
import br.mil.aer.sdab.sia.etapa.ejb.EtapaBean;
import br.mil.aer.sdab.sia.exceptions.DataVigenciaMenorQueUltimaEtapaException;
import br.mil.aer.sdab.sia.exceptions.DataVigenciaMenorQueUltimaEtapaMaisFolgaException;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderBean;
import br.mil.aer.sdab.sia.pendencia.ContabilizacaoContrato;
import br.mil.aer.sdab.sia.pendencia.PublicacaoDiarioOficial;
import br.mil.aer.sdab.sia.propriedade.PropriedadeEnum;
import br.mil.aer.sdab.sia.propriedade.PropriedadeManager;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.supplier.ejb.SupplierBean;
import br.mil.aer.sdab.sia.supplier.enums.FormaAvisoFornecedor;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.ejb.TenderBean;
import br.mil.aer.sdab.sia.util.ServiceLocator;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;

/**
 * Mapping annotations sit on the getters, so persistence reads and writes the state through these
 * accessors. Subclasses share the contrato table through JOINED inheritance, and the tipoContrato
 * column tells them apart.
 */
@Entity
@Table(name = "contrato")
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorColumn(name = "tipoContrato", discriminatorType = DiscriminatorType.STRING)
public abstract class ContratoBean implements Contrato, Serializable {

	private static final long serialVersionUID = 2260884573519616640L;
	private Long id;
	private String numeroContrato;
	private String objetoResumido;

	private Integer prazoVigencia;
	private String nomeFiscal;
	private String saramFiscal;
	private String nomeFiscalAnterior;
	private String saramFiscalAnterior;
	private Tender nup;
	private Supplier fornecedor;
	/**
	 * Initialized to an empty list, so the summing methods return ZERO for a new contract instead
	 * of failing.
	 */
	private List<NoteOrder> empenhos = new ArrayList<NoteOrder>();
	private GarantiaContratual garantiaContratual;
	private List<Etapa> etapas = new ArrayList<Etapa>();
	private List<AcompanhamentoFiscal> acompanhamentosFiscal = new ArrayList<AcompanhamentoFiscal>();
	/**
	 * Unlike the other collections this starts null, so lancarGarantia expects it to have been
	 * loaded or set first.
	 */
	private List<GarantiaLancada> garantiasLancadas;
	private StatusContrato status;
	private Date dataInicioVigencia;
	private Date dataFormalizacao;
	private Date dataFiscalInformado;
	private Date dataTermoEncerramento;
	private Date dataAvisoFormalizacaoFornecedor;
	private Date dataFornecimentoOrdemServico;
	private PublicacaoDiarioOficial publicacaoDiarioOficial;
	private ContabilizacaoContrato contabilizacaoContrato;
	private List<NoteOrder> empenhosDesassociados = new ArrayList<NoteOrder>();
	/**
	 * Protected so subclasses can append their own history entries beside those added by
	 * adicionarHistorico.
	 */
	protected List<HistoricoContrato> historicos = new ArrayList<HistoricoContrato>();
	private String nomeRepresentante;
	private Date dataFiscalEditado;
	private FormaAvisoFornecedor formaAvisoFornecedor;

	/**
	 * Esse metodo verifica o prazoVigencia informado, com a ultima etapa de execucao ou com prazo ultima etapa mais folga.
	 *
	 * @throws DataVigenciaMenorQueUltimaEtapaException
	 * @throws DataVigenciaMenorQueUltimaEtapaMaisFolgaException
	 */
	public void validarPrazoVigencia() throws DataVigenciaMenorQueUltimaEtapaMaisFolgaException, DataVigenciaMenorQueUltimaEtapaException {
		// getEtapas sorts in place, so the last element is the greatest by Etapa's natural
		// ordering. At least one stage is expected, since an empty list makes get(-1) throw.
		final List<Etapa> etapasOrdenadas = getEtapas();
		final Etapa ultimaEtapa = etapasOrdenadas.get(etapasOrdenadas.size() - 1);
		// prazoVigencia is unboxed here, so it must be set. The plain check runs first so a term
		// shorter than the last stage gets the more specific exception.
		if (prazoVigencia < ultimaEtapa.getPrazo()) {
			throw new DataVigenciaMenorQueUltimaEtapaException();
		}
		final PropriedadeManager propriedadeManager = ServiceLocator.getInstance().getPropriedadeManager();
		final int folga = propriedadeManager.buscarValorAsInteger(PropriedadeEnum.MARGEM_SEGURANCA_VIGENCIA_CONTRATO);
		// Example: last stage prazo 90 and margin 30. A prazoVigencia of 100 passes the first
		// check (100 >= 90) but fails here (100 < 120), throwing the margin exception with the
		// stage and the margin.
		if (prazoVigencia < ultimaEtapa.getPrazo() + folga) {
			throw new DataVigenciaMenorQueUltimaEtapaMaisFolgaException(ultimaEtapa, folga);
		}
	}

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	@Override
	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	@Override
	public String getObjetoResumido() {
		return objetoResumido;
	}

	@Override
	public void setObjetoResumido(final String objetoResumido) {
		this.objetoResumido = objetoResumido;
	}

	@Override
	public String getNomeFiscal() {
		return nomeFiscal;
	}

	@Override
	public void setNomeFiscal(final String nomeFiscal) {
		this.nomeFiscal = nomeFiscal;
	}

	@Override
	public String getNomeFiscalAnterior() {
		return nomeFiscalAnterior;
	}

	@Override
	public void setNomeFiscalAnterior(final String nomeFiscalAnterior) {
		this.nomeFiscalAnterior = nomeFiscalAnterior;
	}

	@Override
	public String getSaramFiscal() {
		return saramFiscal;
	}

	@Override
	public void setSaramFiscal(final String saramFiscal) {
		this.saramFiscal = saramFiscal;
	}

	@Override
	public String getSaramFiscalAnterior() {
		return saramFiscalAnterior;
	}

	@Override
	public void setSaramFiscalAnterior(final String saramFiscalAnterior) {
		this.saramFiscalAnterior = saramFiscalAnterior;
	}

	@Temporal(TemporalType.DATE)
	@Override
	public Date getDataAvisoFormalizacaoFornecedor() {
		return dataAvisoFormalizacaoFornecedor;
	}

	@Override
	public void setDataAvisoFormalizacaoFornecedor(final Date dataAvisoFormalizacaoFornecedor) {
		this.dataAvisoFormalizacaoFornecedor = dataAvisoFormalizacaoFornecedor;
	}

	@Temporal(TemporalType.DATE)
	@Override
	public Date getDataFornecimentoOrdemServico() {
		return dataFornecimentoOrdemServico;
	}

	@Override
	public void setDataFornecimentoOrdemServico(final Date dataFornecimentoOrdemServico) {
		this.dataFornecimentoOrdemServico = dataFornecimentoOrdemServico;
	}

    @Transient
    @Override
    public Date getDataInicioExecucao() {
        // The organization properties are looked up before the null check, so the service call
        // happens even when no service order has been issued.
        final SistemaManager sistemaManager = ServiceLocator.getInstance().getSistemaManager();
        final PropriedadesOrganizacaoMilitar propsOrg = sistemaManager.buscarOrganizacaoMilitarUsandoSistema();

        final int diasEntreFornecimentoOsAndInicioExecucaoOs = propsOrg.getPrazoExecucaoOsAposDataFornecimento();
        if (dataFornecimentoOrdemServico == null) {
            return null;
        }
        // Offsets the issue date by the organization's configured number of days between issuing a
        // service order and starting its execution.
        return DateUtils.getDataFutura(dataFornecimentoOrdemServico, diasEntreFornecimentoOsAndInicioExecucaoOs);
    }

    @Transient
    @Override
    public String getDataInicioExecucaoFormatado() {
    	// Passes along a null start date when no service order has been issued, so DateUtils
    	// receives null in that case.
    	return DateUtils.formatarSohData(getDataInicioExecucao());
    }

    @Transient
    @Override
    public boolean jaForneceuOrdemServico() {
        return dataFornecimentoOrdemServico != null;
    }

	@Temporal(TemporalType.DATE)
	@Override
	public Date getDataInicioVigencia() {
		return dataInicioVigencia;
	}

	@Transient
	@Override
	public String getDataInicioVigenciaFormatado() {
		// Guarded so an unset start date yields null instead of a formatting failure. Each call
		// builds its own dd/MM/yyyy formatter.
		if (dataInicioVigencia == null){
			return null;
		}
		return new SimpleDateFormat("dd/MM/yyyy").format(dataInicioVigencia);
	}

	@Override
	public void setDataInicioVigencia(final Date dataInicioVigencia) {
		this.dataInicioVigencia = dataInicioVigencia;
	}

	@Transient
    @Override
    public String getPeriodoVigenciaFormatado(){
        // Either side may be null, and String.format then writes the text "null" for it. A full
        // result has the shape dd/MM/yyyy - dd/MM/yyyy.
        return String.format("%s - %s", getDataInicioVigenciaFormatado(), getDataFinalVigenciaFormatado());
    }

	@Temporal(TemporalType.DATE)
	@Override
	public Date getDataFormalizacao() {
		return dataFormalizacao;
	}

	@Override
	public void setDataFormalizacao(final Date dataFormalizacao) {
		this.dataFormalizacao = dataFormalizacao;
	}

	@Temporal(TemporalType.DATE)
	@Override
	public Date getDataTermoEncerramento() {
		return dataTermoEncerramento;
	}

	@Override
	public void setDataTermoEncerramento(final Date dataTermoEncerramento) {
		this.dataTermoEncerramento = dataTermoEncerramento;
	}

	@Temporal(TemporalType.DATE)
	@Override
	public Date getDataFiscalInformado() {
		return dataFiscalInformado;
	}

	@Override
	public void setDataFiscalInformado(final Date data) {
		dataFiscalInformado = data;
	}

	@Temporal(TemporalType.DATE)
	@Override
	public Date getDataFiscalEditado() {
		return dataFiscalEditado;
	}

	public void setDataFiscalEditado(final Date dataFiscalEditado) {
		this.dataFiscalEditado = dataFiscalEditado;
	}

	@OneToOne(targetEntity = TenderBean.class)
	@JoinColumn(name = "nup")
	@Override
	public Tender getNup() {
		return nup;
	}

	@Override
	public void setNup(final Tender tender) {
		nup = tender;
	}

	@OneToOne(targetEntity = SupplierBean.class)
	@JoinColumn(name = "fornecedor")
	@Override
	public Supplier getFornecedor() {
		return fornecedor;
	}

	@Override
	public void setFornecedor(final Supplier supplier) {
		fornecedor = supplier;
	}

	/**
	 * mappedBy means NoteOrderBean owns the foreign key, so adicionarEmpenho and removeEmpenho
	 * must also set the commitment's contrato for the change to persist.
	 */
	@OneToMany(targetEntity = NoteOrderBean.class, cascade = { CascadeType.ALL }, mappedBy = "contrato")
	@Override
	public List<NoteOrder> getEmpenhos() {
		return empenhos;
	}

	public void setEmpenhos(final List<NoteOrder> empenhos) {
		this.empenhos = empenhos;
	}

	@OneToOne(targetEntity = GarantiaContratualBean.class, cascade = { CascadeType.ALL }, mappedBy = "contrato")
	@Override
	public GarantiaContratual getGarantiaContratual() {
		return garantiaContratual;
	}

	@Override
	public void setGarantiaContratual(final GarantiaContratual garantiaContratual) {
		this.garantiaContratual = garantiaContratual;
	}

	@Transient
	@Override
	public void adicionarEmpenho(final NoteOrder empenho) {
		((NoteOrderBean) empenho).setContrato(this);
		// The back-reference is set just before this add, so the owning side agrees with the list.
		empenhos.add(empenho);
		// A commitment detached earlier and now added again is taken off the detached list, so
		// callers do not treat it as removed.
		ajustarEmpenhosDesassociadosAdicionarEmpenho(empenho);
	}

	@Transient
	@Override
	public void removeEmpenho(final int index) {
		// The index refers to the current list order. The commitment is not deleted: its
		// back-reference is cleared and it moves to the detached list for the caller to process.
		final NoteOrder empenho = empenhos.get(index);
		((NoteOrderBean) empenho).setContrato(null);
		empenhos.remove(index);
		empenhosDesassociados.add(empenho);
	}

	@Override
	public void setNumeroContrato(final String numeroContrato) {
		this.numeroContrato = numeroContrato;

	}

	@Override
	public String getNumeroContrato() {
		return numeroContrato;
	}

	@Transient
	public Comparator<EntidadeComOrdenacaoManual> getComparador(final ChaveOrdenacaoManual chave, final boolean ordemCrescente) {
		// Only NUMERO_CONTRATO is supported, and any other key raises IllegalArgumentException.
		// Both arguments are cast to ContratoBean.
		switch (chave) {
		case NUMERO_CONTRATO:
			return new Comparator<EntidadeComOrdenacaoManual>() {
				@Override
				public int compare(final EntidadeComOrdenacaoManual o1, final EntidadeComOrdenacaoManual o2) {
					final CodigoComposto c1 = new CodigoComposto(((ContratoBean) o1).getNumeroContrato());
					final CodigoComposto c2 = new CodigoComposto(((ContratoBean) o2).getNumeroContrato());
					// Contract numbers are compared as CodigoComposto values instead of plain
					// strings. Descending order negates the ascending comparison.
					return ordemCrescente ? c1.compareTo(c2) : -c1.compareTo(c2);
				}
			};
		default:
			throw new IllegalArgumentException(String.format("Chave de ordenação inválida: %s.", chave));
		}
	}

	public void setEtapas(final List<Etapa> etapas) {
		this.etapas = etapas;
	}

	@Override
	@Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	@OneToMany(targetEntity = EtapaBean.class, cascade = { CascadeType.ALL }, mappedBy = "contrato")
	public List<Etapa> getEtapas() {
		// Sorting on every read means callers, including persistence through property access,
		// always see the stages in natural order, and the stored list is reordered in place.
		Collections.sort(etapas);
		return etapas;
	}

	@OneToMany(targetEntity = GarantiaLancadaBean.class, cascade = { CascadeType.ALL }, mappedBy = "contrato")
	@Override
	public List<GarantiaLancada> getGarantiasLancadas() {
		return garantiasLancadas;
	}

	@Override
	public void setGarantiasLancadas(final List<GarantiaLancada> garantiasLancadas) {
		this.garantiasLancadas = garantiasLancadas;
	}

	@Transient
	public Etapa getUltimaEtapa() {
		// Reads the field without sorting, so the last stage depends on the current list order. An
		// empty list gives null instead of an exception.
		if (etapas.isEmpty()) {
			return null;
		}
		return etapas.get(etapas.size() - 1);
	}

	@Override
	@Enumerated(EnumType.STRING)
	@Column(nullable = false)
	public StatusContrato getStatus() {
		return status;
	}

	@Override
	public void setStatus(final StatusContrato status) {
		this.status = status;
	}

	@JoinColumn(name = "contrato_id")
	@OneToMany(targetEntity = HistoricoContratoBean.class, cascade = { CascadeType.ALL })
	@Override
	public List<HistoricoContrato> getHistoricos() {
		return historicos;
	}

	protected void setHistoricos(final List<HistoricoContrato> historicos) {
		this.historicos = historicos;
	}

	@Transient
	@Override
	public boolean isTipoServico() {
		// getTipo is not defined in this class, so each concrete contract type supplies it.
		return getTipo() == TipoContrato.SERVICO;
	}

	@Transient
	@Override
	public Date obterPrazoGarantia() {
		if (garantiaContratual != null) {
			return garantiaContratual.getPrazo();
		}
		return null;
	}

	/**
	 * Verifica se o contrato tem garantia contratual, não importa qual o tipo.
	 */
	@Override
	public boolean temGarantiaContratual() {
		return getGarantiaContratual() != null;
	}

	@Override
	public void adicionarEtapa(final int prazo, final BigDecimal percentagem, final String descricao) {
		// Builds the stage with its back-reference already set, because EtapaBean owns the
		// relation through mappedBy.
		final EtapaBean etapa = new EtapaBean();
		etapa.setPrazo(prazo);
		etapa.setPercentagem(percentagem);
		etapa.setContrato(this);
		etapa.setDescricao(descricao);
		etapas.add(etapa);
	}

	@Override
	public void removerEtapa(final int indice) {
		// The back-reference is cleared before removal. With DELETE_ORPHAN on the mapping, a stage
		// dropped from the list is deleted rather than left without a contract.
		etapas.get(indice).setContrato(null);
		etapas.remove(indice);
	}

	@Override
	public boolean contemEtapaComPrazo(final int prazo) {
		// Linear scan over the stages in their current order. It is true on the first stage whose
		// prazo matches.
		for (final Etapa e : etapas) {
			if (e.getPrazo() == prazo) {
				return true;
			}
		}
		return false;
	}

	@Override
	@Transient
	public BigDecimal calcularTotal() {
		// Sums the current committed value of each commitment. With no commitments the result is
		// ZERO.
		BigDecimal total = BigDecimal.ZERO;
		for (final NoteOrder empenho : empenhos){
			total = total.add(empenho.getValorAtualEmpenhado());

		}
		return total;
	}

	@Column(nullable = false)
	@Override
	public Integer getPrazoVigencia() {
		return prazoVigencia;
	}


	@Override
	public void setPrazoVigencia(final Integer prazoVigencia) {
		this.prazoVigencia = prazoVigencia;
	}

	private void adicionarHistorico(final String loginUsuario, final StatusContrato status) {
		// Each status maps to its own history event type, so a status change is logged with the
		// matching event.
		adicionarHistorico(loginUsuario, status.getTipoEventoContrato());
	}

	protected void adicionarHistorico(final String loginUsuario, final TipoEventoContrato tipoEvento) {
		// All history helpers append to the same list, and CascadeType.ALL on getHistoricos
		// persists the new entries along with the contract.
		final HistoricoContrato historico = new HistoricoContratoGeralBean(this, loginUsuario, tipoEvento);
		historicos.add(historico);
	}

	private void adicionarHistoricoGarantia(final String loginUsuario, final GarantiaLancada garantiaLancada) {
		final HistoricoContrato historico = new HistoricoContratoGarantiaBean(this, loginUsuario, garantiaLancada);
		historicos.add(historico);
	}

	private void adicionarHistoricoEdicaoFiscal(final String loginUsuario) {
		final HistoricoContrato historico = new HistoricoContratoEdicaoFiscalBean(this, loginUsuario);
		historicos.add(historico);
	}

	@Override
	public void inicializar(final String loginUsuario) {
		// Sets the status with no check on the previous one. Callers that need a transition guard
		// use assertStatus before this call.
		status = StatusContrato.CRIADO;
		adicionarHistorico(loginUsuario, StatusContrato.CRIADO);
	}

	@Override
	public void formalizar(final String loginUsuario) {
		status = StatusContrato.EM_VIGOR;
		adicionarHistorico(loginUsuario, StatusContrato.EM_VIGOR);
	}

	@Override
	public void finalizar(final String loginUsuario) {
		status = StatusContrato.FINALIZADO;
		adicionarHistorico(loginUsuario, StatusContrato.FINALIZADO);
	}

	@Override
	public void informarFormalizacaoFornecedor(final String loginUsuario) {
		adicionarHistorico(loginUsuario, TipoEventoContrato.INFORMAR_FORMALIZACAO_FORNECEDOR);
	}

	@Override
	public void fornecerOrdemServico(final String loginUsuario) {
		adicionarHistorico(loginUsuario, TipoEventoContrato.FORNECER_ORDEM_SERVICO);
	}

	@Override
	public void informarContabilizacao(final String loginUsuario) {
		adicionarHistorico(loginUsuario, TipoEventoContrato.INFORMAR_CONTABILIZACAO);
	}

	@Override
	public void informarPublicacaoDiarioOficial(final String loginUsuario) {
		adicionarHistorico(loginUsuario, TipoEventoContrato.INFORMAR_PUBLICACAO);
	}

	@Override
	public void informarFiscal(final String loginUsuario) {
		// Stamped with the current time, so calling this again overwrites the earlier date while
		// adding one more history entry.
		dataFiscalInformado = new Date();
		adicionarHistorico(loginUsuario, TipoEventoContrato.INFORMAR_FISCAL);
	}

	@Override
	public void editarFiscal(final String loginUsuario, final boolean fiscalAlterado) {
		// When fiscalAlterado is false, the current inspector name and SARAM are copied into the
		// "anterior" fields. When true, those fields keep whatever the caller already set.
		if (!fiscalAlterado) {
			setNomeFiscalAnterior(getNomeFiscal());
			setSaramFiscalAnterior(getSaramFiscal());
		}
		dataFiscalEditado = new Date();

		adicionarHistoricoEdicaoFiscal(loginUsuario);
	}

	private void ajustarEmpenhosDesassociadosAdicionarEmpenho(final NoteOrder empenho) {
		if (empenhosDesassociados.contains(empenho)) {
			empenhosDesassociados.remove(empenho);
		}
	}

	@Transient
	@Override
	public List<NoteOrder> getEmpenhosDesassociados() {
		return empenhosDesassociados;
	}

	@Transient
	@Override
	public void limparEmpenhos() {
		// Always removes index 0 until the list is empty, so every commitment passes through
		// removeEmpenho and lands on the detached list.
		while (!empenhos.isEmpty()) {
			removeEmpenho(0);
		}

	}

	@Override
	public BigDecimal calcularSaldoReceber() {
		BigDecimal soma = BigDecimal.ZERO;
		for (final NoteOrder empenho : empenhos){
			// Sums each commitment's available total, the amount still to receive.
			// calculaPorcentagemJaExecutada uses this sum.
			soma = soma.add(empenho.getAvailableTotal());
		}
		return soma;
	}

	@Override
	public BigDecimal calcularSaldoLiquidar() {
		BigDecimal saldoLiquidar = BigDecimal.ZERO;
		for (final NoteOrder empenho : empenhos) {
			saldoLiquidar = saldoLiquidar.add(empenho.getSaldoALiquidar());
		}
		return saldoLiquidar;
	}

	@Override
	public BigDecimal calculaPorcentagemJaExecutada() {
		// Executed amount is total minus what is still to receive. calcularTotal is recomputed on
		// each use in this method.
		final BigDecimal saldo = calcularTotal().subtract(calcularSaldoReceber());
		// A zero total counts as fully executed (100), which also avoids dividing by zero. This
		// includes a contract with no commitments.
		if (calcularTotal().signum() == 0) {
			return new BigDecimal(100);
		}
		// The second argument of divide is a rounding mode, so the quotient
		// keeps saldo's scale before setScale(2). Example: total 1000.00 and saldo a receber
		// 250.00 give saldo 750.00, and 750.00 / 1000.00 = 0.75.
		BigDecimal div = saldo.divide(calcularTotal(), BigDecimal.ROUND_HALF_UP).setScale(2, BigDecimal.ROUND_HALF_UP);
		// Multiplies by 100 (TEN times TEN) to turn the fraction into a percentage. For example,
		// 1.00 / 3.00 rounds half-up to 0.33, which becomes 33.00.
		div = div.multiply(BigDecimal.TEN.multiply(BigDecimal.TEN));
		return div;
	}

	@Transient
	@Override
	public Date getDataFinalVigencia() {
		final Calendar calendar = Calendar.getInstance();
		// Unlike the formatted variant, there is no null guard: both dataInicioVigencia and
		// prazoVigencia must be set.
		calendar.setTime(dataInicioVigencia);
		// Adds calendar days, so month and year boundaries roll over. For example, a 30-day term
		// ends 30 days after the start date.
		calendar.add(Calendar.DATE, prazoVigencia);
		return calendar.getTime();
	}

	@Transient
	public String getDataFinalVigenciaFormatado() {
		// Returns null when either input is missing, which is what lets
		// getPeriodoVigenciaFormatado run for incomplete contracts.
		if (dataInicioVigencia == null || prazoVigencia == null) {
			return null;
		}
		return new SimpleDateFormat("dd/MM/yyyy").format(getDataFinalVigencia());
	}

	@Transient
	@Override
    public Date getDataLimiteExecucao(){
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(dataInicioVigencia);
        final List<Etapa> etapasOrdenadas = getEtapas();
        // Uses the last stage after the in-place sort, so the limit is the start of vigência plus
        // that stage's prazo. At least one stage and a start date are required.
        final int prazoDaUltimaEtapa = etapasOrdenadas.get(etapasOrdenadas.size() - 1).getPrazo();
        calendar.add(Calendar.DATE, prazoDaUltimaEtapa);
        return calendar.getTime();

    }

	@Transient
    @Override
    public String getDataLimiteExecucaoFormatado(){
    	return DateUtils.formatarSohData(getDataLimiteExecucao());
    }


	@OneToOne(targetEntity = PublicacaoDiarioOficialBean.class, mappedBy = "contrato", cascade = CascadeType.ALL)
	@Override
	public PublicacaoDiarioOficial getPublicacaoDiarioOficial() {
		return publicacaoDiarioOficial;
	}

	public void setPublicacaoDiarioOficial(final PublicacaoDiarioOficial publicacaoDiarioOficial) {
		this.publicacaoDiarioOficial = publicacaoDiarioOficial;
	}

	@OneToOne(targetEntity = ContabilizacaoContratoBean.class, mappedBy = "contrato", cascade = CascadeType.ALL)
	@Override
	public ContabilizacaoContrato getContabilizacaoContrato() {
		return contabilizacaoContrato;
	}

	public void setContabilizacaoContrato(final ContabilizacaoContrato contabilizacaoContrato) {
		this.contabilizacaoContrato = contabilizacaoContrato;
	}

	@Override
	public void setNomeRepresentante(final String nomeRepresentante) {
		this.nomeRepresentante = nomeRepresentante;

	}

	@Override
	public String getNomeRepresentante() {
		return nomeRepresentante;
	}

	@Override
	public int numeroParcelaVigente() {
		int numero = 1;
		// Only a contract in force computes an instalment. Every other status, and an executed
		// percentage beyond the sum of all stages, falls through to 1.
		if (status == StatusContrato.EM_VIGOR) {
			final BigDecimal percentagem = calculaPorcentagemJaExecutada();
			BigDecimal porcentagensTotal = BigDecimal.ZERO;
			// Iterates the field directly, so the order is whatever the list holds, which after
			// any getEtapas call is the sorted order.
			for (final Etapa etapa : etapas) {
				porcentagensTotal = porcentagensTotal.add(etapa.getPercentagem());
				// Returns the 1-based number of the first stage whose running sum reaches the
				// executed percentage. Example: stages of 30, 40 and 30 with 50% executed give a
				// sum of 30, then 70 >= 50, so the result is 2.
				if (percentagem.compareTo(porcentagensTotal) <= 0) {
					return numero;
				}
				numero++;
			}
		}
		return 1;
	}

	@Override
	public SituacaoEtapa getSituacaoEtapa(final Etapa etapa) {
		// The stage is located in the sorted list and then resolved by position. An etapa not in
		// the list gives index -1, which the index overload cannot use.
		final int indice = getEtapas().indexOf(etapa);
		return getSituacaoEtapa(indice);
	}

	@Transient
	@Override
	public SituacaoEtapa getSituacaoEtapa(final int index) {
		ConfigUtil.getProperty("message.historico.NOTEORDER_START");
		final Date dataAtual = DateUtils.getDiaDeHoje();
		final BigDecimal porcentagem = calculaPorcentagemJaExecutada();
		int cont=0;
		BigDecimal porcentagensTotal = BigDecimal.ZERO;
		// Accumulates stage percentages up to and including the given index. Example: stages of
		// 30, 40 and 30 with index 1 give a sum of 70.
		for (final Etapa etapa : etapas) {
			porcentagensTotal = porcentagensTotal.add(etapa.getPercentagem());
			if (cont==index) {
				break;
			}
			cont++;
		}
		final Etapa etapa = etapas.get(index);
		// The stage counts as executed once the executed percentage covers every stage up to it.
		// In the example, 75% executed marks index 1 EXECUTADA, while 50% does not.
		if (porcentagem.compareTo(porcentagensTotal) >= 0) {
			return SituacaoEtapa.EXECUTADA;
		}
		// Date checks apply only after a service order has been issued. Before that, an unexecuted
		// stage is always NAO_INICIADA.
		if (ordemServicoFoiFornecida()) {
			final Date dataEtapa = etapa.getDataPrazoDeExecucao();
			if (dataEtapa != null) {
				// A deadline strictly before today is ATRASADA. A deadline of today or later is
				// A_EXECUTAR.
				if (dataEtapa.compareTo(dataAtual) < 0) {
					return SituacaoEtapa.ATRASADA;
				}
				else if (dataEtapa.compareTo(dataAtual) > 0) {
					return SituacaoEtapa.A_EXECUTAR;
				}else{
					return SituacaoEtapa.A_EXECUTAR;
				}
			}else{
				// A stage without a computed deadline date yields null rather than a situation
				// value, so callers must handle null.
				return null;
			}
		}
		return SituacaoEtapa.NAO_INICIADA;
	}

	@Override
	public PublicacaoDiarioOficial criarPublicacaoDiarioOficial() {
		// Sets both sides of the one-to-one and replaces any publication already linked, without
		// touching the old one.
		final PublicacaoDiarioOficialBean diarioOficial = new PublicacaoDiarioOficialBean();
		diarioOficial.setContrato(this);
		publicacaoDiarioOficial = diarioOficial;
		return diarioOficial;
	}

	@Override
	public ContabilizacaoContrato criarContabilizacao() {
		// Same pattern as criarPublicacaoDiarioOficial: it links both sides and replaces any
		// previous accounting record.
		final ContabilizacaoContratoBean contabilizacao = new ContabilizacaoContratoBean();
		contabilizacao.setContrato(this);
		contabilizacaoContrato = contabilizacao;
		return contabilizacao;
	}

	@Override
	public void lancarGarantia(final String loginUsuario, final GarantiaLancada garantiaLancada) {
		// The guarantee is linked before it is added, and the history entry records the specific
		// guarantee launched.
		garantiaLancada.setContrato(this);
		garantiasLancadas.add(garantiaLancada);
		adicionarHistoricoGarantia(loginUsuario, garantiaLancada);
	}

	@Override
	public boolean estaEmVigor() {
		return this.getStatus() == StatusContrato.EM_VIGOR;
	}

	@Override
	public void assertStatus(final StatusContrato... statusEsperados) {
		// Throws IllegalStateException unless the current status is among those given. With no
		// arguments it always throws.
		if (!Arrays.asList(statusEsperados).contains(status)) {
            throw new IllegalStateException("Invalid Status: " + status);
        }
	}

	@Transient
	@Override
	public boolean isPossivelLancarNovasGarantias() {
		// New guarantees are allowed in the CRIADO and EM_VIGOR states and refused once the
		// contract is FINALIZADO.
		return (estaEmVigor() || estaCriado());
	}

	private boolean estaCriado() {
		return getStatus() == StatusContrato.CRIADO;
	}

	@Override
	public boolean precisaSerFormalizado() {
		// Only a contract still in CRIADO needs formalizing, since formalizar moves it to
		// EM_VIGOR.
		return estaCriado();
	}

	@Override
	public String formatarSaldoReceberCalculado() {
		// The balance is recomputed from the commitments on every call, and then formatted with
		// thousands separators.
		return BigDecimalFormatter.formatarComPontosDeMilhar(calcularSaldoReceber());
	}

	@Override
	public String formatarSaldoLiquidar() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(calcularSaldoLiquidar());
	}

	@Override
	public String formatarTotalCalculado() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(calcularTotal());
	}


	@Override
	@Enumerated(EnumType.STRING)
	public FormaAvisoFornecedor getFormaAvisoFornecedor() {
		return formaAvisoFornecedor;
	}

	@Override
	public void setFormaAvisoFornecedor(final FormaAvisoFornecedor formaAvisoFornecedor) {
		this.formaAvisoFornecedor = formaAvisoFornecedor;
	}

	@Override
	public boolean ordemServicoFoiFornecida(){
		// Same test as jaForneceuOrdemServico: both depend only on the issue date being set.
		return dataFornecimentoOrdemServico != null;
	}


	public void setAcompanhamentosFiscal(final List<AcompanhamentoFiscal> acompanhamentosFiscal) {
		this.acompanhamentosFiscal = acompanhamentosFiscal;
	}

	@Override
	@JoinColumn(name = "contrato_id")
	@OneToMany(targetEntity = AcompanhamentoFiscalBean.class, cascade = { CascadeType.ALL })
	public List<AcompanhamentoFiscal> getAcompanhamentosFiscal() {
		return acompanhamentosFiscal;
	}

	@Override
	@Transient
	public List<AcompanhamentoFiscal> getAcompanhamentosFiscalPorTipo(final TipoAcompanhamentoFiscal tipo) {
		// Always returns a new list, empty when no follow-up matches. Matching uses equals on each
		// entry's type.
		final List<AcompanhamentoFiscal> acompanhamentos = new ArrayList<>();
		for (final AcompanhamentoFiscal acompanhamentoFiscal : acompanhamentosFiscal) {
			if (acompanhamentoFiscal.getTipoAcompanhamentoFiscal().equals(tipo)) {
				acompanhamentos.add(acompanhamentoFiscal);
			}
		}
		return acompanhamentos;
	}

	@Override
	@Transient
	public List<Invoice> getNotasFiscaisDosEmpenhos(){
		final List<Invoice> notasFiscais = new ArrayList<>();
		for (final NoteOrder empenho : empenhos) {
			// The cast to NoteOrderBean is needed because invoices are reached through the bean,
			// not the NoteOrder interface. Invoices are flattened in commitment order.
			final NoteOrderBean empenhoBean = (NoteOrderBean) empenho;
			for (final Invoice invoice : empenhoBean.getInvoices()) {
				notasFiscais.add(invoice);
			}
		}
		return notasFiscais;
	}

	@Transient
	@Override
	public BigDecimal getValorTotalNotasFiscais() {
		BigDecimal custoTotal = BigDecimal.ZERO;
		final List<Invoice> notasFiscaisDosEmpenhos = getNotasFiscaisDosEmpenhos();
		for (final Invoice invoice : notasFiscaisDosEmpenhos) {
			// Sums the totals of every invoice across all commitments. With no invoices the result
			// is ZERO.
			custoTotal = custoTotal.add(invoice.getTotal());
		}
		 return custoTotal;
	}

	@Transient
	@Override
	public String getValorTotalNotasFiscaisFormatado() {
		final BigDecimal valorTotalNotasFiscais = getValorTotalNotasFiscais();
		return BigDecimalFormatter.formatarComPontosDeMilhar(valorTotalNotasFiscais);
	}


}
