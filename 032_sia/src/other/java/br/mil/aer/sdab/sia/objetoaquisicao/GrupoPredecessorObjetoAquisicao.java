/*
 * Pairs an ObjetoAquisicao with a GrupoObjetoAquisicao through matching getters and setters,
 * declaring no behavior of its own.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

public interface GrupoPredecessorObjetoAquisicao {

	public ObjetoAquisicao getObjetoAquisicao();
	
	public GrupoObjetoAquisicao getGrupoObjetoAquisicao();
	
	public void setObjetoAquisicao(ObjetoAquisicao objetoAquisicao);
	
	public void setGrupoObjetoAquisicao(GrupoObjetoAquisicao grupoObjetoAquisicao);
	
	
}
