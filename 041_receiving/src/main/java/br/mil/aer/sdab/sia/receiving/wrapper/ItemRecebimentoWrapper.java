/*
 * Wraps one InvoiceItem so that a received value can be entered and shown beside the item's
 * quantity and cost. When ehServicoComum() is true, the received value starts as the partial cost
 * of the linked NoteOrderItem, and getTotalExibicao shows that value. Otherwise the value starts
 * at zero, and the display total is the item's own cost.
 */
package br.mil.aer.sdab.sia.receiving.wrapper;

import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.receiving.InvoiceItem;

import java.math.BigDecimal;

public class ItemRecebimentoWrapper {

	private InvoiceItem itemRecebimento;

	/**
	 * Stays zero for items that are not common services unless setValorRecebido changes it.
	 */
	private BigDecimal valorRecebido = BigDecimal.ZERO;

	public ItemRecebimentoWrapper(InvoiceItem itemRecebimento) {
		this.itemRecebimento = itemRecebimento;

		// The value is set only once, here. For example, a service item whose partial cost is
		// 150.00 starts with valorRecebido 150.00. Replacing the item later through
		// setItemRecebimento does not recompute it.
		if (itemRecebimento.ehServicoComum()) {
			this.valorRecebido = itemRecebimento.getNoteOrderItem().getPartialCost().getAmount();
		}
	}

	public InvoiceItem getItemRecebimento() {
		return itemRecebimento;
	}

	public void setItemRecebimento(InvoiceItem itemRecebimento) {
		this.itemRecebimento = itemRecebimento;
	}

	public NoteOrderItem getNoteOrderItem() {
		return itemRecebimento.getNoteOrderItem();
	}

	public BigDecimal getValorRecebido() {
		return valorRecebido;
	}

	public void setValorRecebido(BigDecimal valorRecebido) {
		this.valorRecebido = valorRecebido;
	}

	public NoteOrderItem getItemEmpenho() {
		return this.itemRecebimento.getNoteOrderItem();
	}

	public BigDecimal getQuantidadeInformada() {
		return this.itemRecebimento.getQuantity().getAmount();
	}

	public BigDecimal getTotalExibicao() {
		// This asks the current item each time. After setItemRecebimento, the choice between
		// valorRecebido and getCost follows the new item, even though valorRecebido still holds
		// the earlier value.
		if (tipoObjetoAquisicaoEhServicoConsumoImediato()) {
			return this.valorRecebido;
		}
		return this.itemRecebimento.getCost();
	}

	public boolean tipoObjetoAquisicaoEhServicoConsumoImediato() {
		return this.itemRecebimento.ehServicoComum();
	}

}
