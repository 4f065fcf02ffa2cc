/*
 * Persists a budget plan and decides which of its tasks fit its planned value. Each query copies
 * the task list, sorts it by priority through OrdernadorTarefas, adds up planned costs against
 * valorPrevisto as a cut-off, and returns the chosen tasks re-sorted by deadline, division and
 * priority. The totals, the balance and the formatted strings are derived from those two
 * selections on every call, so nothing is cached and results follow the current tasks and planned
 * value.
 */
package br.mil.aer.sdab.sia.pta.ejb;

import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.accounting.ejb.CreditAccountBean;
import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.planotrabalhoanual.AcaoOrcamentaria;
import br.mil.aer.sdab.sia.planotrabalhoanual.OrdernadorTarefas;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;
import br.mil.aer.sdab.sia.user.Divisao;

import java.io.Serializable;
import java.math.BigDecimal;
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

@Entity
@Table(name = "PlanoOrcamentario")
public class PlanoOrcamentarioBean implements PlanoOrcamentario, Serializable {

	private static final long serialVersionUID = 2619697343710846423L;

	private Long id;

	private String descricao;

	private CreditAccount contaCredito;

	private Date dataCriacao;

	private BigDecimal valorPrevisto;

	private AcaoOrcamentaria acaoOrcamentaria;

	private List<Tarefa> tarefas;
	
	private PlanoTrabalhoAnual planoTrabalhoAnual;

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	@Override
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Refreshing this plan also refreshes the linked credit account; no other operation cascades
	 * to it.
	 */
	@ManyToOne(targetEntity = CreditAccountBean.class, cascade = { CascadeType.REFRESH })
	@JoinColumn(name = "contacredito_id")
	@Override
	public CreditAccount getContaCredito() {
		return contaCredito;
	}

	@Override
	public void setContaCredito(CreditAccount contaCredito) {
		this.contaCredito = contaCredito;
	}

	@Temporal(TemporalType.DATE)
	@Override
	public Date getDataCriacao() {
		return dataCriacao;
	}

	@Override
	public void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	@Override
	public void setValorPrevisto(BigDecimal valorPrevisto) {
		this.valorPrevisto = valorPrevisto;

	}

	@Override
	public BigDecimal getValorPrevisto() {
		return valorPrevisto;
	}

	@Override
	public BigDecimal calcularTotalTarefas() {
		// When costs are non-negative, the attended and non-attended sets split the task list with
		// no overlap, so this sum equals the cost of all tasks.
		return calcularTotalTarefasAtendidas().add(calcularTotalTarefasNaoAtendidas());
	}

	@Transient
	@Override
	public BigDecimal calcularTotalTarefasAtendidas() {
		return somarValores(obterTarefasAtendidas());
	}

	@Transient
	@Override
	public BigDecimal calcularTotalTarefasAtendidasDaDivisao(Divisao divisao) {
		return somarValores(obterTarefasAtendidasDaDivisao(divisao));
	}

	@Transient
	@Override
	public BigDecimal calcularTotalTarefasNaoAtendidas() {
		return somarValores(obterTarefasNaoAtendidas());
	}

	@Transient
	@Override
	public BigDecimal calcularTotalTarefasNaoAtendidasDaDivisao(Divisao divisao) {
		return somarValores(obterTarefasNaoAtendidasDaDivisao(divisao));
	}

	@Transient
	public BigDecimal calcularTotalTarefasNaoAtendidasFiltrandoPorDivisao() {
		return somarValores(obterTarefasNaoAtendidas());
	}

	/**
	 * Starts at zero, so an empty list totals zero; a task with a null planned cost makes add
	 * throw NullPointerException.
	 */
	private static BigDecimal somarValores(List<Tarefa> tarefas) {
		BigDecimal soma = BigDecimal.ZERO;
		for(Tarefa t : tarefas) {
			soma = soma.add(t.getCustoPlanejado());
		}
		return soma;
	}
	
	@Override
	public List<Tarefa> obterTarefasAtendidas() {
		return obterTarefasAtendidasDaDivisao(null);
	}
	
	public List<Tarefa> obterTarefasAtendidasDaDivisao(Divisao divisao) {
		// Sorting a copy leaves the order of the mapped task list untouched; a null task list
		// throws NullPointerException here.
		List<Tarefa> tarefasOrdenadas = OrdernadorTarefas.ordenarPorPrioridade(new ArrayList<Tarefa>(tarefas));
		BigDecimal valorDeCorte = this.getValorPrevisto();
		// vamos iterar em cada tarefa somando até bater o valor de corte
		BigDecimal custoAcumulado = BigDecimal.ZERO;
		List<Tarefa> resultado = new ArrayList<Tarefa>();
		for(Tarefa t : tarefasOrdenadas) {
			// With a division given, tasks of other divisions are skipped before accumulating, so
			// the cut-off is measured against that division's costs alone.
			if (divisao != null && !t.getDivisao().equals(divisao)) {
				continue;
			}
			custoAcumulado = custoAcumulado.add(t.getCustoPlanejado());
			// A running cost equal to the cut-off still fits. Example: with cut-off 100 and costs
			// 40, 50, 30 in priority order, the running cost goes 40, 90, 120; the first two tasks
			// are kept and the loop stops at 120, so a later, cheaper task is never reached.
			if (custoAcumulado.compareTo(valorDeCorte) > 0) {
				break;
			}
			resultado.add(t);
		}
		return OrdernadorTarefas.ordenarParaPrazoDivisaoPrioridade(resultado);
	}

	@Override
	public List<Tarefa> obterTarefasNaoAtendidas() {
		return obterTarefasNaoAtendidasDaDivisao(null);
	}

	public List<Tarefa> obterTarefasNaoAtendidasDaDivisao(Divisao divisao) {
		List<Tarefa> tarefasOrdenadas = OrdernadorTarefas.ordenarPorPrioridade(new ArrayList<Tarefa>(tarefas));
		BigDecimal valorDeCorte = this.getValorPrevisto();
		// vamos iterar em cada tarefa somando até bater o valor de corte
		BigDecimal custoAcumulado = BigDecimal.ZERO;
		List<Tarefa> resultado = new ArrayList<Tarefa>();
		for(Tarefa t : tarefasOrdenadas) {
			if (divisao != null && !t.getDivisao().equals(divisao)) {
				continue;
			}
			custoAcumulado = custoAcumulado.add(t.getCustoPlanejado());
			// Same accumulation as the attended query, but without stopping: with cut-off 100 and
			// costs 40, 50, 30, only the third task, reaching 120, is returned. With non-negative
			// costs, every task after the first overflow is returned too.
			if (custoAcumulado.compareTo(valorDeCorte) > 0) {
				resultado.add(t);
			}
		}
		return OrdernadorTarefas.ordenarParaPrazoDivisaoPrioridade(resultado);
	}

	@Transient
	@Override
	public BigDecimal calcularSaldo() {
		// Remaining budget is the planned value minus the cost of the attended tasks; with the
		// example above, 100 - 90 = 10.
		return this.getValorPrevisto().subtract(this.calcularTotalTarefasAtendidas());
	}

	@ManyToOne(targetEntity = AcaoOrcamentariaBean.class)
	@Override
	public AcaoOrcamentaria getAcaoOrcamentaria() {
		return acaoOrcamentaria;
	}

	@Override
	public void setAcaoOrcamentaria(AcaoOrcamentaria acaoOrcamentaria) {
		this.acaoOrcamentaria = acaoOrcamentaria;
	}

	/**
	 * TarefaBean owns the foreign key through its planoOrcamentario property; cascading every
	 * operation stores and removes the tasks together with the plan.
	 */
	@OneToMany(targetEntity = TarefaBean.class, cascade = { CascadeType.ALL }, mappedBy = "planoOrcamentario")
	@Override
	public List<Tarefa> getTarefas() {
		return tarefas;
	}

	@Override
	public void setTarefas(List<Tarefa> tarefas) {
		this.tarefas = tarefas;
	}

	@ManyToOne(targetEntity = PlanoTrabalhoAnualBean.class , optional=false)
	@Override
	public PlanoTrabalhoAnual getPlanoTrabalhoAnual() {
		return this.planoTrabalhoAnual;
	}
	
	public void setPlanoTrabalhoAnual(PlanoTrabalhoAnual planoTrabalhoAnual) {
		this.planoTrabalhoAnual = planoTrabalhoAnual;
	}

	@Override
	public int hashCode() {
		// Hash and equality use only id, so two unsaved instances with a null id are equal, and
		// the hash changes once the provider assigns an id.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PlanoOrcamentarioBean other = (PlanoOrcamentarioBean) obj;
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		return true;
	}

	@Transient
	public String getSaldoFormatado() {
		BigDecimal saldo = this.calcularSaldo();
		if (saldo == null) {
			return "";
		}
		return BigDecimalFormatter.formatarComPontosDeMilhar(saldo);
	}

	@Transient
	public String getTotalTarefasAtentidadasFormatado() {
		BigDecimal total = this.calcularTotalTarefasAtendidas();
		if (total == null) {
			return "";
		}
		return BigDecimalFormatter.formatarComPontosDeMilhar(total);
	}

	@Transient
	@Override
	public String getValorPrevistoFormatado() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(valorPrevisto);
	}

}
