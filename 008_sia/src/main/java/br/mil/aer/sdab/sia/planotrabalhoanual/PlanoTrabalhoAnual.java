/*
 * Serializable, Comparable contract for a yearly plan holding Meta, Tarefa and PlanoOrcamentario
 * lists, a contribution deadline, a StatusPlanoTrabalhoAnual, and the boolean checks isVigente,
 * isEmPlanejamento and isExecutado.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface PlanoTrabalhoAnual extends Serializable, Comparable<PlanoTrabalhoAnual> {
	
	public List<Meta> getMetas();
	
	public Integer getAno();
	
	public Date getDataLimiteContribuicao();
	
	public StatusPlanoTrabalhoAnual getStatus();
	
	public boolean isVigente();
	
	public boolean isEmPlanejamento();

	public boolean isExecutado();
	
	public Long getId();

	public List<Tarefa> getTarefas();

	public void setTarefas(List<Tarefa> tarefas);
	
	public List<PlanoOrcamentario> getPlanosOrcamentarios();
	
	public List<Meta> getMetasOrdenadasPorPrazoEDivisao();
	
}
