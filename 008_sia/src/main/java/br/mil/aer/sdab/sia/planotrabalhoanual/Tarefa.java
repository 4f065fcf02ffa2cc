/*
 * Serializable contract for a task within a PlanoTrabalhoAnual, owned by a Divisao and tied to a
 * Meta, a PlanoOrcamentario and a DestinoTarefa, with a PrazoCumprimentoTarefa deadline, a
 * CategoriaTarefa and an Integer priority. OrdernadorTarefas sorts by getPrioridade, placing null
 * last, and by getPrazoCumprimento and the Divisao code. The deadline and Divisao must therefore
 * be non-null before that sort runs. Cost appears both as a BigDecimal planned amount with a
 * formatted form and as a YesNo flag, read through getPossuiCusto and the boolean
 * ehTarefaComCusto.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual;

import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.planotrabalhoanual.tarefa.CategoriaTarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.tarefa.PrazoCumprimentoTarefa;
import br.mil.aer.sdab.sia.user.Divisao;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public interface Tarefa extends Serializable {
	
	public Long getId();
	
	public PlanoTrabalhoAnual getPlanoTrabalhoAnual();
	
	public boolean isCriadaPeloSubdiretor();
	
	public Divisao getDivisao();
	
	public String getDescricao();
	
	public Date getDataCriacao();
	
	public Meta getMeta();
	
	public PlanoOrcamentario getPlanoOrcamentario();
	
	public PrazoCumprimentoTarefa getPrazoCumprimento();
	
	public CategoriaTarefa getCategoria();
	
	public DestinoTarefa getDestinoTarefa();
	
	public void setPlanoTrabalhoAnual( PlanoTrabalhoAnual planoTrabalhoAnual);
	
	public void setCriadaPeloSubdiretor(boolean criadaPeloSubdiretor);
	
	public void setDivisao(Divisao divisao);
	
	public void setDescricao(String descricao);
	
	public void setDataCriacao(Date data);
	
	public void setMeta(Meta meta);
	
	public void setPlanoOrcamentario(PlanoOrcamentario planoOrcamentario);
	
	public void setPrazoCumprimento( PrazoCumprimentoTarefa value);
	
	public void setCategoria(CategoriaTarefa categoria);

	public BigDecimal getCustoPlanejado();

	public String getCustoPlanejadoFormatado();

	public void setCustoPlanejado(BigDecimal custoPlanejado);
	
	public Integer getPrioridade();
	
	public void setPrioridade(Integer prioridade);
	
	public void setDestinoTarefa(DestinoTarefa destinoTarefa);

	public void setPossuiCusto(YesNo possuiCusto);

	public boolean ehTarefaComCusto();

	public YesNo getPossuiCusto();

	public boolean possuiPamAssociado();

	public ExpenditureNature getNaturezaDespesaPamsAssociados();

}
