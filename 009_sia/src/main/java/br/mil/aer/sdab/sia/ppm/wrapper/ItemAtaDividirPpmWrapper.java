package br.mil.aer.sdab.sia.ppm.wrapper;

import br.mil.aer.sdab.sia.ata.ejb.ItemAtaRegistroPrecoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Groups, for one registered-price ata item, the acquisition-object wrappers used while dividing a
 * PPM. The list starts empty and is returned live, so callers that change it change this wrapper.
 */
public class ItemAtaDividirPpmWrapper implements Serializable {
	
	private static final long serialVersionUID = 9034397469570489932L;

	private ItemAtaRegistroPrecoBean itemAta;
	
	private List<ObjetoAquisicaoDividirPpmWrapper> objetosAquisicaoWrappers;
	
	public ItemAtaDividirPpmWrapper(ItemAtaRegistroPrecoBean itemAta) {
		this.itemAta = itemAta;
		this.objetosAquisicaoWrappers = new ArrayList<ObjetoAquisicaoDividirPpmWrapper>();
	}
	
	public ItemAtaRegistroPrecoBean getItemAta() {
		return itemAta;
	}

	public void setItemAta(ItemAtaRegistroPrecoBean itemAta) {
		this.itemAta = itemAta;
	}

	public List<ObjetoAquisicaoDividirPpmWrapper> getObjetosAquisicaoWrappers() {
		return objetosAquisicaoWrappers;
	}

	public void adicionarObjetoAquisicaoDividirPpmWrapper(ObjetoAquisicaoDividirPpmWrapper objetoAquisicaoWrapper) {
		objetosAquisicaoWrappers.add(objetoAquisicaoWrapper);
	}
	
	public void removerObjetoaquisicaoDividirPpmWrapper(ObjetoAquisicaoDividirPpmWrapper objetoAquisicaoWrapper) {
		// Relies on equals, which is not overridden here, so only the same instance is removed; an
		// absent wrapper is ignored.
		objetosAquisicaoWrappers.remove(objetoAquisicaoWrapper);
	}
	
	public int getQuantidadeObjetosAquisicao() {
		return objetosAquisicaoWrappers.size();
	}

	
	/**
	 * Count plus one; e.g. 3 wrappers give 4.
	 */
	public int getQuantidadeObjetosAquisicaoMaisUm(){
		return getQuantidadeObjetosAquisicao() + 1;
	}
	
	/**
	 * Indica se o item da Ata é um ServicoComum ou Material.
	 * 
	 * Se o item da ata tiver objeto de aquisição com serviço comum, a quantidade não deve ser utilizada. 
	 * 
	 * @return true se o item da ata não é serviço comum
	 * @return false se o item da ata é serviço comum
	 */
	public boolean utilizaQuantidade() {
		// Throws NullPointerException if itemAta was left or set null.
		return !itemAta.isServicoComum();
	}
}
