/*
 * Serializable contract for an item with a code, a description and a list of PlanoOrcamentario,
 * whose entries expose getAcaoOrcamentaria to reach it again.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual;

import java.io.Serializable;
import java.util.List;

public interface AcaoOrcamentaria extends Serializable {
	
	public String getCodigo();
	
	public void setCodigo(String codigo);
	
	public String getDescricao();
	
	public void setDescricao(String descricao);
	
	public List<PlanoOrcamentario> getPlanosOrcamentarios();
	
	public void setPlanosOrcamentarios(List<PlanoOrcamentario> planosOrcamentarios);
	
}
