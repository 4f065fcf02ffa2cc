/*
 * A group headed by an Invoice number and marked as not general; HistoricoEmpenho adds one of
 * these for each addGrupoItensHistorico call.
 */
package br.mil.aer.sdab.sia.receiving.wrapper;

import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.tender.ItemHistoricoNUP;

import java.util.List;

public class GrupoItensHistoricoRecebimento extends GrupoItensHistorico {

	private static final long serialVersionUID = -2577591697270124262L;

	private Invoice invoice;

	public GrupoItensHistoricoRecebimento(Invoice invoice, List<ItemHistoricoNUP> itensHistoricoNup) {
		super(itensHistoricoNup);
		this.invoice = invoice;
	}

	@Override
	public String getCabecalho() {
		// The number is read from the invoice on each call, so later changes to the invoice show
		// up in the header, and a null invoice fails only here.
		return invoice.getNumber();
	}

	@Override
	public boolean isGrupoGeral() {
		return false;
	}

}
