/*
 * Declares reads and writes for Pagamento; both writes require an InvoiceHistory argument
 * alongside the payment.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.receiving.InvoiceHistory;
import br.mil.aer.sdab.sia.receiving.Pagamento;

public interface PagamentoDao {
	
	public Pagamento buscarPorId(Long id);
	public void salvar(Pagamento pagamento, InvoiceHistory invoiceHistory);
	public void alterar(Pagamento pagamento, InvoiceHistory invoiceHistory);

}
