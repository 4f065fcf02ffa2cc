/*
 * Contract for a budget line with a credit account, a planned value and the Tarefa items charged
 * to it, split into attended and not attended. Totals come as BigDecimal through the calcular
 * methods: for all tasks, for attended and not attended ones, per Divisao, and as a saldo. The
 * Formatado getters give text forms for display. It links upward to its AcaoOrcamentaria and its
 * PlanoTrabalhoAnual.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual;

import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.user.Divisao;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface PlanoOrcamentario {
	
	public Long getId();
	
	public String getDescricao();
	
	public Date getDataCriacao();
	
	public CreditAccount getContaCredito();
	
	public void setDescricao(String descricao);
	
	public void setDataCriacao(Date data);
	
	public void setContaCredito(CreditAccount conta);
	
	public void setValorPrevisto(BigDecimal valorPrevisto);
	
	public String getValorPrevistoFormatado();
	public String getTotalTarefasAtentidadasFormatado();
	public String getSaldoFormatado();
	
	public BigDecimal getValorPrevisto();
	
	public BigDecimal calcularTotalTarefasAtendidas();
	
	public BigDecimal calcularTotalTarefasNaoAtendidas();
	
	public BigDecimal calcularSaldo();
	
	public AcaoOrcamentaria getAcaoOrcamentaria();
	
	public void setAcaoOrcamentaria(AcaoOrcamentaria acaoOrcamentaria);
	
	public List<Tarefa> getTarefas();

	public void setTarefas(List<Tarefa> tarefas);
	
	public List<Tarefa> obterTarefasNaoAtendidas();
	public List<Tarefa> obterTarefasAtendidas();

	public PlanoTrabalhoAnual getPlanoTrabalhoAnual();

	public BigDecimal calcularTotalTarefas();

	public BigDecimal calcularTotalTarefasAtendidasDaDivisao(Divisao divisao);

	public BigDecimal calcularTotalTarefasNaoAtendidasDaDivisao(Divisao divisao);
	
}
