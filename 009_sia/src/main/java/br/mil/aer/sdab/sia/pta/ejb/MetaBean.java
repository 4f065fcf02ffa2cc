/*
 * Persistent goal of an annual work plan, linked to a division, a plan and its tasks, with a
 * running executed percentage and a list of history entries. New history entries go through
 * adicionarAoHistorico, which sets the back link and relies on the list's cascade to save them
 * with the goal. compareTo and its null-first helper give the ordering that PlanoTrabalhoAnualBean
 * uses to sort its goals.
 */
package br.mil.aer.sdab.sia.pta.ejb;

import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.planotrabalhoanual.HistoricoPercentualExecutadoMeta;
import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;
import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.ejb.DivisaoSiaPuBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * A goal of the annual work plan (PTA), with its division, deadline, tasks and the history of its
 * executed percentage. Goals sort by deadline, then by division code.
 */
@Entity
@Table(name = "Meta")
public class MetaBean implements Meta {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String descricao;
	private Divisao divisao;
	private Date prazo;
	private PlanoTrabalhoAnual planoTrabalhoAnual;
	private Date dataCriacao;
	private boolean criadaPeloSubdiretor;
	/**
	 * Both lists start empty, so callers can add to them on a new goal without checking for null.
	 */
	private List<Tarefa> tarefas = new ArrayList<Tarefa>();
	private List<HistoricoPercentualExecutadoMeta> historicoPercentualExecutado = new ArrayList<HistoricoPercentualExecutadoMeta>();
	/**
	 * Starts at 0 for a new goal and is kept separate from the history. adicionarAoHistorico does
	 * not change it, so callers must keep the two in step.
	 */
	private Integer percentualExecutado = 0;

	public MetaBean() {
	}

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@ManyToOne(targetEntity = DivisaoSiaPuBean.class)
	@JoinColumn(name = "divisao_id")
	public Divisao getDivisao() {
		return divisao;
	}

	public void setDivisao(Divisao divisao) {
		this.divisao = divisao;
	}

	/**
	 * Mapped as DATE, so only the day is stored and any time of day is lost on save.
	 */
	@Temporal(TemporalType.DATE)
	public Date getPrazo() {
		return prazo;
	}

	public void setPrazo(Date prazo) {
		this.prazo = prazo;
	}

	@Transient
	public String getPrazoFormatado() {
		return DateUtils.formatarSohData(prazo);
	}

	@ManyToOne(targetEntity = PlanoTrabalhoAnualBean.class)
	public PlanoTrabalhoAnual getPlanoTrabalhoAnual() {
		return planoTrabalhoAnual;
	}

	public void setPlanoTrabalhoAnual(PlanoTrabalhoAnual planoTrabalhoAnual) {
		this.planoTrabalhoAnual = planoTrabalhoAnual;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataCriacao() {
		return dataCriacao;
	}

	public void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	public boolean isCriadaPeloSubdiretor() {
		return criadaPeloSubdiretor;
	}

	public void setCriadaPeloSubdiretor(boolean criadaPeloSubdiretor) {
		this.criadaPeloSubdiretor = criadaPeloSubdiretor;
	}

	/**
	 * TarefaBean owns the link through its meta.
	 */
	@OneToMany(targetEntity = TarefaBean.class, mappedBy = "meta")
	public List<Tarefa> getTarefas() {
		return tarefas;
	}

	public void setTarefas(List<Tarefa> tarefas) {
		this.tarefas = tarefas;
	}

	/**
	 * New entries are saved with the goal (cascade); each entry owns the link through its meta.
	 */
	@OneToMany(targetEntity = HistoricoPercentualExecutadoMetaBean.class, mappedBy = "meta", cascade = CascadeType.ALL)
	public List<HistoricoPercentualExecutadoMeta> getHistoricoPercentualExecutado() {
		return historicoPercentualExecutado;
	}

	public void setHistoricoPercentualExecutado(List<HistoricoPercentualExecutadoMeta> historicoPercentualExecutado) {
		this.historicoPercentualExecutado = historicoPercentualExecutado;
	}

	public Integer getPercentualExecutado() {
		return percentualExecutado;
	}

	public void setPercentualExecutado(Integer percentualExecutado) {
		this.percentualExecutado = percentualExecutado;
	}

	public void adicionarAoHistorico(HistoricoPercentualExecutadoMeta historico) {
		// The back link must be set, because the entry's meta column is what gets written. An
		// entry only added to the list would be saved through the cascade with no goal.
		historico.setMeta(this);
		// The entry reaches the database when the goal is saved or flushed, through the cascade on
		// the list.
		historicoPercentualExecutado.add(historico);
	}

	/**
	 * By deadline, then by division code; a goal without deadline or division comes first.
	 */
	public int compareTo(Meta outra) {
		// Example: deadlines of 1 March and 5 March give a negative result at once. Equal
		// deadlines fall through to the division codes, so division "A" sorts before "B".
		int comparacao = comparar(prazo, outra.getPrazo());
		if (comparacao != 0) {
			return comparacao;
		}
		// A missing division is treated like a null code, so that goal sorts before any goal with
		// a coded division and the same deadline.
		String codigo = divisao == null ? null : divisao.getCode();
		String outroCodigo = outra.getDivisao() == null ? null : outra.getDivisao().getCode();
		return comparar(codigo, outroCodigo);
	}

	/**
	 * Null-first comparison shared by both keys. Two nulls give 0, null against a value gives -1,
	 * a value against null gives 1, and two values use natural order.
	 */
	private static <T extends Comparable<T>> int comparar(T a, T b) {
		if (a == null) {
			return b == null ? 0 : -1;
		}
		return b == null ? 1 : a.compareTo(b);
	}

}
