/*
 * The base for a titled group of ItemHistoricoNUP entries. Each subclass supplies the header text
 * and says whether the group is the general one.
 */
package br.mil.aer.sdab.sia.receiving.wrapper;

import br.mil.aer.sdab.sia.tender.ItemHistoricoNUP;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class GrupoItensHistorico implements Serializable {

	private static final long serialVersionUID = -448091042351697577L;

	private List<ItemHistoricoNUP> itensHistoricoNup = new ArrayList<ItemHistoricoNUP>();

	public GrupoItensHistorico(List<ItemHistoricoNUP> itensHistoricoNup) {
		// The given list is stored as it is, replacing the default empty list. A null argument
		// therefore makes the getter return null, and changes made through the getter reach the
		// caller's own list.
		this.itensHistoricoNup = itensHistoricoNup;
	}

	public List<ItemHistoricoNUP> getItensHistoricoNup() {
		return itensHistoricoNup;
	}

	public abstract String getCabecalho();

	public abstract boolean isGrupoGeral();

}
