/*
 * Builds an ordered history of item groups for one NoteOrder. The constructor seeds the general
 * group, and each call to addGrupoItensHistorico appends an Invoice group after it, in call order.
 * Iterating returns the groups in that same order.
 */
package br.mil.aer.sdab.sia.receiving.wrapper;

import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.tender.ItemHistoricoNUP;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HistoricoEmpenho implements Iterable<GrupoItensHistorico>, Serializable {

	private static final long serialVersionUID = -4980101647383550056L;

	private List<GrupoItensHistorico> grupos = new ArrayList<GrupoItensHistorico>();

	public HistoricoEmpenho(NoteOrder empenho, List<ItemHistoricoNUP> itensHistoricoNup) {
		// The general group always sits at index zero, because nothing else adds to the list
		// before it.
		grupos.add(new GrupoItensHistoricoGerais(empenho, itensHistoricoNup));
	}

	public void addGrupoItensHistorico(Invoice invoice, List<ItemHistoricoNUP> itensHistoricoNup) {
		grupos.add(new GrupoItensHistoricoRecebimento(invoice, itensHistoricoNup));
	}

	@Override
	public Iterator<GrupoItensHistorico> iterator() {
		// Returns the backing list's own iterator, so calling remove on it deletes a group from
		// this history.
		return grupos.iterator();
	}

}
