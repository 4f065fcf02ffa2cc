package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.tender.StatusLicitacao;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.tender.TenderProcessHistory;
import br.mil.aer.sdab.sia.tender.TenderProcessType;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Abstract root of a JOINED hierarchy, so each subclass keeps its own columns in a separate table
 * joined to this one by id. Mapping annotations sit on getters, so JPA reads and writes through
 * the getters and setters, not the fields.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorValue(value = "TenderProcessBaseBean")
public abstract class TenderProcessBaseBean implements TenderProcessBase {
	private Long id;

	private String number;

	private StatusLicitacao status;

	private Tender tender;

	/**
	 * Both dates are set when the object is constructed, so a new process already has a creation
	 * date and a last-modification date before any setter runs.
	 */
	private Date creationDate = new Date();

	private Date dataUltimaModificacao = new Date();

	private TenderProcessType modalidadeLicitacao;

	private List<TenderProcessHistory> history;
	
	/**
	 * Subclasses touch their lazy collections here so the data can still be read after the
	 * persistence context is closed.
	 */
	public abstract void resolveLazy();

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	@Enumerated(EnumType.STRING)
	public StatusLicitacao getStatus() {
		return status;
	}

	public void setStatus(StatusLicitacao status) {
		this.status = status;
	}

	/**
	 * Metodo responsavel por atualizar o status da licitação com base na proxima acao
	 */
	public void atualizarStatusComBaseNaProximaAcao(TaskDef acao) {
		// A null action throws NullPointerException. Any action not listed leaves the status
		// unchanged.
		switch (acao) {

		// SE A PROXIMA ACAO FOR REVISAR ESPECIFICACAO DO PRODUTO
		// o status da licitacao é AGUARDANDO_ESPECIFICACAO
		case LICITACAO_REVISAR_ESPECIFICACAO_MATERIAL:
			status = StatusLicitacao.AGUARDANDO_ESPECIFICACAO;
			break;

		// SE A PROXIMA ACAO FOR INSERIR_PRECO_REFERENCIA
		// o status da licitacao é AGUARDANDO_PRECO_REFERENCIA
		case LICITACAO_INSERIR_PRECO_REFERENCIA:
			status = StatusLicitacao.AGUARDANDO_PRECO_REFERENCIA;
			break;

		// SE A PROXIMA ACAO FOR ENVIAR_EDITAL_PARA_CJU
		// o status da licitacao é EDITAL_ELABORACAO
		case LICITACAO_ENVIAR_EDITAL_CJU:
			status = StatusLicitacao.EDITAL_ELABORACAO;
			break;

		// SE A PROXIMA ACAO FOR INFORMAR_RECEBIMENTO_PROCESSO_CJU
		// o status da licitacao é EM_ANALISE_CJU
		case LICITACAO_INFORMAR_RECEBIMENTO_PROCESSO_CJU:
			status = StatusLicitacao.EM_ANALISE_CJU;
			break;

		// SE A PROXIMA ACAO FOR AGENDAR_PROCESSO_LICITATORIO
		// o status da licitacao é EDITAL_REVISAO
		case LICITACAO_AGENDAR_PROCESSO_LICITATORIO:
			status = StatusLicitacao.EDITAL_REVISAO;
			break;

		// SE A PROXIMA ACAO FOR INFORMAR_REALIZACAO_PREGAO
		// o status da licitacao é LICITACAO_AGENDADA
		case LICITACAO_INFORMAR_REALIZACAO_PREGAO:
			status = StatusLicitacao.LICITACAO_AGENDADA;
			break;

		// SE A PROXIMA ACAO FOR INFORMAR_VENCEDORES
		// o status da licitacao é INFORMANDO_VENCEDORES
		case LICITACAO_INFORMAR_VENCEDORES:
			status = StatusLicitacao.INFORMANDO_VENCEDORES;
			break;

		default:
			break;
		}

		// Runs for every action, including the default branch, so the modification date moves even
		// when the status does not.
		setDataUltimaModificacao(new Date());
	}

	/**
	 * Inverse side: the Tender's "process" property holds the link, so calling setTender alone
	 * writes nothing. Only MERGE cascades from here.
	 */
	@OneToOne(targetEntity = TenderBean.class, optional = false, cascade = { CascadeType.MERGE }, mappedBy = "process")
	public Tender getTender() {
		return tender;
	}
	
	public void setTender(Tender tender) {
		this.tender = tender;
	}

	/**
	 * Stored as DATE, so the time of day is dropped on save.
	 */
	@Temporal(TemporalType.DATE)
	public Date getCreationDate() {
		return creationDate;
	}
	
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	@Transient
	public String getCreationDateFormatada() {
		return DateUtils.formatarSohData(creationDate);
	}

	@Enumerated(EnumType.STRING)
	@Column(name = "modalidade_licitacao")
	public TenderProcessType getModalidadeLicitacao() {
		return modalidadeLicitacao;
	}
	
	public void setModalidadeLicitacao(TenderProcessType tipo) {
		this.modalidadeLicitacao = tipo;
	}

	/**
	 * Inverse side owned by the history's "process" property, with no cascade. History rows are
	 * persisted by TenderProcessHistoryHandler, not through this list.
	 */
	@OneToMany(targetEntity = TenderProcessHistoryBean.class, mappedBy = "process")
	public List<TenderProcessHistory> getHistory() {
		return history;
	}

	public void setHistory(List<TenderProcessHistory> history) {
		this.history = history;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataUltimaModificacao() {
		return dataUltimaModificacao;
	}

	public void setDataUltimaModificacao(Date dataUltimaModificacao) {
		this.dataUltimaModificacao = dataUltimaModificacao;
	}
	
	/**
	 * 
	 * @return Retorna a quantidade de dias decorridos desde a ultima atualização da licitação
	 */
	@Transient
	public Integer getQtdDiasDesdeUltimaModificacao() {
		Date dataHoje = new Date();
		
		return DateUtils.diferencaEntreDatas(dataHoje, this.dataUltimaModificacao);
	}

}
