package br.mil.aer.sdab.sia.siaweb.web.components.purchaserequisition;

import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;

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

	
	public PurchaseRequest getPam() {
		return pam;
	}


	/**
	 * The status text is used as the message key, so every status value needs an entry in this
	 * component's message catalog.
	 */
	public String getStatusFormatado() {
		return messages.get(pam.getStatus().toString());
	}

}
