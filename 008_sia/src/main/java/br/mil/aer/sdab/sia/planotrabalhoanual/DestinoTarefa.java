/*
 * Contract for an entry with a Long id and a description, referenced from Tarefa.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual;

public interface DestinoTarefa {

	public Long getId();
	public String getDescricao();
	public void setId(Long id);
	public void setDescricao(String descricao);
	
}
