package br.mil.aer.sdab.sia.task.job;

/**
 * Serviço de atualização periódica das atas
 * 
 */
public interface AtualizarAtaTimerManager {
	/**
	 * Atualiza as atas vencidas.
	 */
	public void atualizarAtasVencidas();
}
