/*
 * Holds a list of child acquisition groups and the one selected among them, and turns them into a
 * Tapestry SelectModel for a select field.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.com.dextra.tapestry.util.GenericSelectModel;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;

import java.util.List;

import org.apache.tapestry.SelectModel;
import org.apache.tapestry.ioc.services.PropertyAccess;

public class GrupoWrapper {
	private List<GrupoObjetoAquisicao> filhos;
	private GrupoObjetoAquisicao selecionado;
	private PropertyAccess accesso;

	public GrupoWrapper(List<GrupoObjetoAquisicao> filhos, PropertyAccess accesso) {
		super();
		this.filhos = filhos;
		this.accesso = accesso;
	}

	public List<GrupoObjetoAquisicao> getFilhos() {
		return filhos;
	}

	public void setFilhos(List<GrupoObjetoAquisicao> filhos) {
		this.filhos = filhos;
	}

	public GrupoObjetoAquisicao getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(GrupoObjetoAquisicao selecionado) {
		this.selecionado = selecionado;
	}

	/**
	 * Builds a new model on every call from the current list and selection, labelling options by
	 * descricao and keying them by id through the given PropertyAccess. Changes made through
	 * setFilhos or setSelecionado show up on the next call.
	 */
	public SelectModel getModel() {
		return new GenericSelectModel<GrupoObjetoAquisicao>(
				filhos, GrupoObjetoAquisicao.class, "descricao","id", accesso,
				true, selecionado);
	}
}
