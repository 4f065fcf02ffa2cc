package br.mil.aer.sdab.sia.ppm.enums;

import br.mil.aer.sdab.sia.task.TaskDef;

/**
 * Each status carries the next pending task; null means no further task follows that status.
 */
public enum StatusPPM {

	CRIADO(TaskDef.SOLICITAR_PPM), 
	SOLICITADO(TaskDef.AVALIAR_PPM),
	AUTORIZADO(TaskDef.AUTORIZAR_EMPENHO_PPM),
	EMPENHO_AUTORIZADO(TaskDef.CONFIRMAR_EMPENHO_SIAFI),
	EMPENHO_CONFIRMADO(TaskDef.CONFIRMAR_ANEXACAO_PPM),
	ANEXACAO_CONFIRMADA(null),
	SUSPENSO(null),
	/**
	 * A PPM created by dividing another waits on the same SIAFI commitment confirmation as
	 * EMPENHO_AUTORIZADO.
	 */
	CRIADO_POR_DIVISAO_PPM(TaskDef.CONFIRMAR_EMPENHO_SIAFI),
	DIVIDIDO(null);
	
	private final TaskDef acaoPendente;
	
	private StatusPPM(TaskDef acaoPendente) {
		this.acaoPendente = acaoPendente;
	}

	public TaskDef getAcaoPendente() {
		return acaoPendente;
	}
	
	/**
	 * Indica se 'this' é utilizado/representa a criação de um ppm.
	 * 
	 * @return true se 'this' representa a criação de um PPM.
	 */
	public boolean representaCriacao(){
		return this.equals(CRIADO) || this.equals(CRIADO_POR_DIVISAO_PPM);
	}
}
