/*
 * Pairs one contract raw material with an order number that is fixed at construction. It also
 * holds a set of note orders that are attached and detached through its add and remove methods.
 */
package br.mil.aer.sdab.sia.contrato;

import br.mil.aer.sdab.sia.noteorder.NoteOrder;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class MateriaPrimaContratoWrapper implements Serializable{

	private static final long serialVersionUID = -8008594813401324475L;

	private MateriaPrimaContrato materiaPrima;

	private final int ordem;

	private Set<NoteOrder> empenhos;

	public MateriaPrimaContratoWrapper(MateriaPrimaContrato materiaPrima,
			int ordem) {

		this.materiaPrima = materiaPrima;
		this.ordem = ordem;
		// A HashSet, so adding an equal note order twice keeps only one, as judged by NoteOrder's
		// equals and hashCode.
		this.empenhos = new HashSet<>();
	}

	public MateriaPrimaContrato getMateriaPrima() {
		return materiaPrima;
	}

	public void setMateriaPrima(MateriaPrimaContrato materiaPrima) {
		this.materiaPrima = materiaPrima;
	}

	public Set<NoteOrder> getEmpenhos() {
		return this.empenhos;
	}

	public void adicionarEmpenho(NoteOrder empenho) {
		this.empenhos.add(empenho);
	}

	public void removerEmpenho(NoteOrder empenho) {
		this.empenhos.remove(empenho);
	}

	public String getListaFormatadaDeEmpenhos() {
		String saida = "";

		for (NoteOrder empenho : empenhos) {
			saida += empenho.getNumber() + ", ";
		}

		// With no note orders this returns the empty string early, which keeps substring from
		// being called with an end index of -2.
		if (saida.isEmpty()) {
			return saida;
		}

		// Each number is followed by ", ", so the last two characters are cut off. For numbers 12
		// and 34 the loop builds "12, 34, " and the result is "12, 34". The order follows HashSet
		// iteration, not insertion.
		return saida.substring(0, saida.length() - 2);
	}

	/**
	 * Walks from the product through the tender object and family to the unit of measure. A null
	 * at any step throws NullPointerException.
	 */
	public boolean possuiUnidadeFracionaria() {
		return this.materiaPrima.getProduto().getObjetoLicitacao().getFamilia()
				.getUnidadeMedida().isFracional();
	}

	@Deprecated
	public int getOrdem() {
		return ordem;
	}
}
