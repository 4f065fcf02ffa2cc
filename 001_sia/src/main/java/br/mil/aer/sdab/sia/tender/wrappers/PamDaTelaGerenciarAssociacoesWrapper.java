package br.mil.aer.sdab.sia.tender.wrappers;

import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestItem;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.tender.Tender;

import java.util.List;

/**
 * Classe para exibir os dados para serem utilizados pela tela de Gerenciar
 * Associações apenas onde os campos são exibidos para o usuário.
 */
public class PamDaTelaGerenciarAssociacoesWrapper {

	/**
	 * Getters read through to the PAM on every call, so they reflect later changes to it.
	 */
	private final PurchaseRequest pam;
	private final Tender nup;

	/**
	 * nup is kept as given and is only returned by getNup.
	 */
	public PamDaTelaGerenciarAssociacoesWrapper(PurchaseRequest pam, Tender nup) {

		this.pam = pam;
		this.nup = nup;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return pam.getId();
	}

	/**
	 * @return the numero
	 */
	public String getNumero() {
		return pam.getNumber();
	}

	/**
	 * @return the aplicacao
	 */
	public String getAplicacao() {
		return pam.getApplication();
	}

	/**
	 * @return o primeiro item, ou null se o PAM não tiver itens
	 */
	public PurchaseRequestItem getPrimeiroItem() {
		// The item list itself must not be null. An empty list yields null instead of an
		// IndexOutOfBoundsException.
		final List<PurchaseRequestItem> itens = pam.getPurchaseRequestItems();
		return itens.isEmpty() ? null : itens.get(0);
	}

	/**
	 * @return the status
	 */
	public PurchaseRequestStatus getStatus() {
		return pam.getStatus();
	}

	/**
	 * @return the naturezaDespesa
	 */
	public ExpenditureNature getNaturezaDespesa() {
		return pam.getExpenditureNature();
	}

	/**
	 * @return the destino
	 */
	public SistemaClienteEnum getDestino() {
		return pam.getSistemaCliente();
	}

	/**
	 * @return the nup
	 */
	public Tender getNup() {
		return nup;
	}

}
