/*
 * Adapts an ItemAtaBean for display, returning its number, description, quantity, unit price and
 * total as strings read from the bean on each call.
 */
package br.mil.aer.sdab.sia.ata;

import br.mil.aer.sdab.sia.ata.ejb.ItemAtaBean;

public class ItemAtaVO {

	private ItemAtaBean item;
	
	public ItemAtaVO(ItemAtaBean item) {
		this.item = item;
	}

	public String getNumero() {
		return item.getNumero().toString();
	}

	public String getDescricao() {
		return item.getDescricao();
	}

	public String getQuantidade() {
		return item.getQuantidadeFormatada();
	}

	public String getPrecoUnitario() {
		return item.getPrecoUnitarioFormatado();
	}

	public String getValorTotal() {
		return item.getValorTotalFormatado();
	}

}
