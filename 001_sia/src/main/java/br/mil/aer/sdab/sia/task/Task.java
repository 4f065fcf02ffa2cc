package br.mil.aer.sdab.sia.task;

import br.mil.aer.sdab.sia.user.Role;

import java.util.Date;

/**
 * A task is found by its param string together with its TaskDef, as in the TaskManager lookups.
 */
public interface Task {

	/**
	 * Objetivo: Retornar Id da tarefa.
	 */
	public Long getId();

	/**
	 * Objetivo: Retornar definição da tarefa.
	 */
	public TaskDef getTaskDef();

	/**
	 * Objetivo: Retorna data final da tarefa.
	 */
	public Date getEndDate();

	/**
	 * Objetivo: Retorna data de ínicio da tarefa.
	 */
	public Date getStartDate();

	/**
	 * Objetivo: Obter status da tarefa.
	 */
	public TaskStatus getStatus();

	/**
	 * Objetivo: Parâmetro informando o finalidade para qual a tarefa foi criada,
	 * pautada em uma chave única.
	 */
	public String getParam();

	/**
	 * Objetivo: Descrição que identifica a tarefa de forma amigável.
	 */
	public String getDescription();

	/**
	 * Objetivo: Informar a prioridade da tarefa.
	 */
	public TaskPriority getPriority();

	/**
	 * Objetivo: Identificador de pendência. Informar o motivo que usuário está
	 * assumindo de finalizar uma tarefa.
	 */
	public String getStartReason();

	/**
	 * Objetivo: Identificador de pendência. Informar o motivo que usuário está
	 * assumindo de finalizar uma tarefa.
	 * 
	 * @param startReason
	 */
	public void setStartReason(String startReason);

	/**
	 * Through this interface only description, priority, start reason and unicaRolePermitida can
	 * be changed; id, definition, status, dates and param are read-only.
	 */
	public void setDescription(String description);

	public void setPriority(TaskPriority priority);

	public String getUserSaram();

	/**
	 * Objetivo: Identificador do Setor.
	 */
	public Role getUnicaRolePermitida();

	/**
	 * Objetivo: Identificador de Tarefa única por setor.
	 */
	public void setUnicaRolePermitida(Role unicaRolePermitida);

}
