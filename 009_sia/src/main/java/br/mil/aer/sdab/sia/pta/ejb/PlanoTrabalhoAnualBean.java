/*
 * Persistent annual work plan with a year, a contribution deadline, a status and three inverse
 * one-to-many lists of goals, tasks and budget plans. Each status getter tests the stored enum
 * against one constant, and the sorted-goals getter copies the goal list and sorts it with
 * MetaBean's ordering. compareTo orders plans by year, with a missing year first.
 */
package br.mil.aer.sdab.sia.pta.ejb;

import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.StatusPlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * The annual work plan (PTA) of a year: its status, the contribution deadline, and its goals,
 * tasks and budget plans (each owns the link through planoTrabalhoAnual). Plans sort by year.
 */
@Entity
@Table(name = "PlanoTrabalhoAnual")
public class PlanoTrabalhoAnualBean implements PlanoTrabalhoAnual {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Integer ano;
	/**
	 * DATE mapping keeps only the day of the contribution deadline.
	 */
	private Date dataLimiteContribuicao;
	private StatusPlanoTrabalhoAnual status;
	/**
	 * All three lists start empty and are inverse sides, so adding to them changes only the
	 * in-memory view and never links a child in the database.
	 */
	private List<Meta> metas = new ArrayList<Meta>();
	private List<Tarefa> tarefas = new ArrayList<Tarefa>();
	private List<PlanoOrcamentario> planosOrcamentarios = new ArrayList<PlanoOrcamentario>();

	public PlanoTrabalhoAnualBean() {
	}

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getAno() {
		return ano;
	}

	public void setAno(Integer ano) {
		this.ano = ano;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataLimiteContribuicao() {
		return dataLimiteContribuicao;
	}

	public void setDataLimiteContribuicao(Date dataLimiteContribuicao) {
		this.dataLimiteContribuicao = dataLimiteContribuicao;
	}

	@Enumerated(EnumType.STRING)
	public StatusPlanoTrabalhoAnual getStatus() {
		return status;
	}

	public void setStatus(StatusPlanoTrabalhoAnual status) {
		this.status = status;
	}

	@Transient
	public boolean isVigente() {
		// Each check compares against a single constant, so a null status makes all three checks
		// false.
		return status == StatusPlanoTrabalhoAnual.EM_VIGOR;
	}

	@Transient
	public boolean isEmPlanejamento() {
		return status == StatusPlanoTrabalhoAnual.EM_PLANEJAMENTO;
	}

	@Transient
	public boolean isExecutado() {
		return status == StatusPlanoTrabalhoAnual.FINALIZADO;
	}

	@OneToMany(targetEntity = MetaBean.class, mappedBy = "planoTrabalhoAnual")
	public List<Meta> getMetas() {
		return metas;
	}

	public void setMetas(List<Meta> metas) {
		this.metas = metas;
	}

	/**
	 * A sorted copy of the goals (by deadline, then division).
	 */
	@Transient
	public List<Meta> getMetasOrdenadasPorPrazoEDivisao() {
		// Sorting a copy leaves the mapped list's order untouched. Goals without a deadline come
		// first, for example: none, 1 March, 5 March.
		List<Meta> ordenadas = new ArrayList<Meta>(metas);
		Collections.sort(ordenadas);
		return ordenadas;
	}

	@OneToMany(targetEntity = TarefaBean.class, mappedBy = "planoTrabalhoAnual")
	public List<Tarefa> getTarefas() {
		return tarefas;
	}

	public void setTarefas(List<Tarefa> tarefas) {
		this.tarefas = tarefas;
	}

	@OneToMany(targetEntity = PlanoOrcamentarioBean.class, mappedBy = "planoTrabalhoAnual")
	public List<PlanoOrcamentario> getPlanosOrcamentarios() {
		return planosOrcamentarios;
	}

	public void setPlanosOrcamentarios(List<PlanoOrcamentario> planosOrcamentarios) {
		this.planosOrcamentarios = planosOrcamentarios;
	}

	public int compareTo(PlanoTrabalhoAnual outro) {
		// Null years sort first. null against 2020 gives -1, 2020 against null gives 1, and 2019
		// against 2020 is negative.
		if (ano == null) {
			return outro.getAno() == null ? 0 : -1;
		}
		return outro.getAno() == null ? 1 : ano.compareTo(outro.getAno());
	}

}
