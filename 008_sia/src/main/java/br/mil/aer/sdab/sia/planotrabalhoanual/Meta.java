/*
 * Serializable, Comparable contract for a goal within a PlanoTrabalhoAnual, assigned to a Divisao,
 * with a deadline, the Tarefa items under it and a history of executed-percentage records. The
 * current percentage is held on its own beside that history. adicionarAoHistorico is the entry
 * point for appending a record, and each HistoricoPercentualExecutadoMeta points back to its Meta
 * through getMeta.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual;

import br.mil.aer.sdab.sia.user.Divisao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface Meta extends Serializable, Comparable<Meta> {
	
	public Long getId();

	public String getDescricao();

	public Divisao getDivisao();
	
	public Date getPrazo();
	
	public String getPrazoFormatado();

	public PlanoTrabalhoAnual getPlanoTrabalhoAnual();
	
	public Date getDataCriacao();
	
	public boolean isCriadaPeloSubdiretor();
	
	public List<Tarefa> getTarefas();

	List<HistoricoPercentualExecutadoMeta> getHistoricoPercentualExecutado();

	Integer getPercentualExecutado();
	
	public void setDivisao(Divisao divisao);

	public void setDescricao(String descricao);

	public void setPlanoTrabalhoAnual(PlanoTrabalhoAnual planoTrabalhoAnual);

	public void setPrazo(Date prazo);
	
	public void setCriadaPeloSubdiretor(boolean criadaPeloSubdiretor);

	public void setTarefas(List<Tarefa> tarefas);
	
	public void setDataCriacao(Date dataCriacao);

	public void setHistoricoPercentualExecutado(List<HistoricoPercentualExecutadoMeta> historicoPercentualExecutado);

	public void setPercentualExecutado(Integer percentualExecutado);

	public void adicionarAoHistorico(HistoricoPercentualExecutadoMeta historico);
	
}
