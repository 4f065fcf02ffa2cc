package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.tender.TenderProcess;

/**
 * This describes one kind of tender process T: its task definitions, its concrete class and its
 * document templates. The task getters must hand out the same TaskDef instances listed in
 * getAllTaskDefs, not equivalent new ones.
 */
public interface ProcessConfiguration<T extends TenderProcess>{
	
	/*
	 * Declara todas as tarefas envolvidas no processo licitatorio.
	 * Os metodos restantes devem retornar uma instancia dessa lista
	 */
	public TaskDef[] getAllTaskDefs();
	
	/*
	 * Atencao, esse metodo deve retornar uma das instancias de TaskDef retornadas
	 * em getAllTaskDefs()
	 */
	public TaskDef getSupplierNotifyTaskDef();

	/*
	 * Atencao, esse metodo deve retornar uma das instancias de TaskDef retornadas
	 * em getAllTaskDefs()
	 */
	public TaskDef getSpecifyTaskDef();
	
	/*
	 * Atencao, esse metodo deve retornar uma das instancias de TaskDef retornadas
	 * em getAllTaskDefs()
	 */
	public TaskDef getValidateTaskDef();
	
	/*
	 * Atencao, esse metodo deve retornar uma das instancias de TaskDef retornadas
	 * em getAllTaskDefs()
	 */
	public TaskDef getCheckTaskDef();
	
	/*
	 * Atencao, esse metodo deve retornar uma das instancias de TaskDef retornadas
	 * em getAllTaskDefs()
	 */
	public TaskDef getApproveTaskDef();
	
	
	/*
	 * Metodo que retorna a implementacao da classe do processo licitatorio
	 * que esta sendo configurada.
	 */
	public Class<? extends T> getTenderProcessClass();
	
	//documentos
	public String getSupplierNotifyTemplate();
	/**
	 * This template is used for the supplier notification when the process is restarted, as
	 * opposed to getSupplierNotifyTemplate.
	 */
	public String getSupplierNotifyRestartTemplate();
	public String getCancelOrRestartTenderTemplate();
	

}
