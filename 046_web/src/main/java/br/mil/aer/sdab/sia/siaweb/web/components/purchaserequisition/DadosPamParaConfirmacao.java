/*
 * Tapestry component that shows a required purchase request and the row a grid is rendering. It
 * formats each row's cost as pt-BR money and turns the request's status into a message from the
 * catalog.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.purchaserequisition;

import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestItem;

import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

public class DadosPamParaConfirmacao {


	/**
	 * Mensagens internacionalizadas
	 */
	@Inject
	private Messages messages;
	
	@Parameter(required=true)
	private PurchaseRequest pam;

	/** The grid's current row. */
	private PurchaseRequestItem item;

	
	public PurchaseRequest getPam() {
		return pam;
	}

	public PurchaseRequestItem getItem() {
		return item;
	}

	public void setItem(PurchaseRequestItem item) {
		this.item = item;
	}

	/** The item's total in the same pt-BR form as the request's (costStr). */
	public String getCustoItem() {
		// Reads the row set through setItem, so it works only while a row is current; a null item
		// throws.
		return StringMoneyConverter.bigDecimalToPtBRFormat(item.getCost());
	}


	public String getStatusFormatado() {
		// The status's toString is used as the message key.
		return messages.get(pam.getStatus().toString());
	}

}
