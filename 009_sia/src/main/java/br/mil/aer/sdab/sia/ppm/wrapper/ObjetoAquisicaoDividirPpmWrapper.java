/*
 * Groups, for one original PPM item, the per-PPM amounts of a division as a list of
 * ItemPpmDividirPpmWrapper, which callers change through the add and remove methods or through the
 * live list returned by the getter.
 */
package br.mil.aer.sdab.sia.ppm.wrapper;

import br.mil.aer.sdab.sia.ppm.ejb.ItemPPMBean;
import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ObjetoAquisicaoDividirPpmWrapper implements Serializable {

	private static final long serialVersionUID = -7219254451363196855L;
	
	private ItemPPMBean itemPpmBeanOriginal;
	
	private List<ItemPpmDividirPpmWrapper> itensPpmWrappers;
	
	public ObjetoAquisicaoDividirPpmWrapper(ItemPPMBean itemPpm) {
		this.itemPpmBeanOriginal = itemPpm;
		this.itensPpmWrappers = new ArrayList<ItemPpmDividirPpmWrapper>();
	}


	public ItemPPMBean getItemPpmBeanOriginal() {
		return itemPpmBeanOriginal;
	}


	public void setItemPpmBeanOriginal(ItemPPMBean itemPpmBeanOriginal) {
		this.itemPpmBeanOriginal = itemPpmBeanOriginal;
	}


	public List<ItemPpmDividirPpmWrapper> getItensPpmWrappers() {
		return itensPpmWrappers;
	}


	public void adicionarItemPpmDividirPpmWrapper(ItemPpmDividirPpmWrapper item) {
		this.itensPpmWrappers.add(item);
	}
	
	/**
	 * Matches by PPM number using equals, not by object identity, and the break means only the
	 * first match is removed. The loop walks a copy so that removing from the live list does not
	 * disturb the iteration. If nothing matches, the list is left unchanged.
	 */
	public void removerItemPpmDividirPpmWrapperReferenteAoPpm(PedidoParcialMaterialBean ppm){
	    ArrayList<ItemPpmDividirPpmWrapper> copia = new ArrayList<ItemPpmDividirPpmWrapper>(this.itensPpmWrappers);
	    
	    for (ItemPpmDividirPpmWrapper itemPpmDividirPpmWrapper : copia) {
            if(itemPpmDividirPpmWrapper.getPpm().getNumero().equals(ppm.getNumero())){
                this.itensPpmWrappers.remove(itemPpmDividirPpmWrapper);
                break;
            }
        }
	}
}
