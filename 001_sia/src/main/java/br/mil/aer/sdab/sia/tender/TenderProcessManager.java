/*
 * Declares winner selection for a process price and quotation sheet generation as byte arrays.
 */
package br.mil.aer.sdab.sia.tender;

import java.util.List;

public interface TenderProcessManager {
	/**
	 * Seleciona o fornecedor
	 */
	void setWinnerSupplierPrice(final ProcessPrice processPrice, final SupplierPrice sPrice);	
	
	List<byte[]> gerarFichasCotacao(final TenderProcessBase licitacao);
}
