/*
 * A group whose header is the number of a NoteOrder and which reports itself as the general group;
 * HistoricoEmpenho creates exactly one of these, first.
 */
package br.mil.aer.sdab.sia.receiving.wrapper;

import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.tender.ItemHistoricoNUP;

import java.util.List;

public class GrupoItensHistoricoGerais extends GrupoItensHistorico {

	private static final long serialVersionUID = -7493536747686148380L;

	private NoteOrder empenho;

	public GrupoItensHistoricoGerais(NoteOrder empenho, List<ItemHistoricoNUP> itensHistoricoNup) {
		super(itensHistoricoNup);
		this.empenho = empenho;
	}

	@Override
	public String getCabecalho() {
		// The number is read on every call rather than at construction, so a null NoteOrder fails
		// here and not when the group is built.
		return empenho.getNumber();
	}

	@Override
	public boolean isGrupoGeral() {
		return true;
	}

}
