/*
 * Holds one level of the group tree shown as a combo: the groups offered at that level and the
 * group chosen there. ArvoreGruposEmCombos builds a list of these, one per level, and adds one
 * only when its list of children is non-empty.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.util.arvoregrupos;

import br.com.dextra.tapestry.util.GenericSelectModel;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;

import java.io.Serializable;
import java.util.List;

import org.apache.tapestry.SelectModel;
import org.apache.tapestry.ioc.services.PropertyAccess;

public class GrupoWrapper implements Serializable {

	private static final long serialVersionUID = -4766212999449336857L;

	private List<GrupoObjetoAquisicao> filhos;
	private GrupoObjetoAquisicao grupoObjetoAquisicaoSelecionado;

	public GrupoWrapper(List<GrupoObjetoAquisicao> filhos) {
		// The selection starts as null, so the combo opens with nothing chosen.
		this(filhos, null);
	}

	public GrupoWrapper(List<GrupoObjetoAquisicao> filhos,
			GrupoObjetoAquisicao grupoObjetoAquisicaoSelecionado) {
		this.filhos = filhos;
		this.grupoObjetoAquisicaoSelecionado = grupoObjetoAquisicaoSelecionado;
	}

	public List<GrupoObjetoAquisicao> getFilhos() {
		return filhos;
	}

	public void setFilhos(List<GrupoObjetoAquisicao> filhos) {
		this.filhos = filhos;
	}

	public GrupoObjetoAquisicao getGrupoObjetoAquisicaoSelecionado() {
		return grupoObjetoAquisicaoSelecionado;
	}

	public void setGrupoObjetoAquisicaoSelecionado(
			GrupoObjetoAquisicao grupoObjetoAquisicaoSelecionado) {
		this.grupoObjetoAquisicaoSelecionado = grupoObjetoAquisicaoSelecionado;
	}

	/**
	 * Options are labelled by each group's descricao property and keyed by its id, and the stored
	 * selection marks the current choice.
	 */
	public SelectModel getModel(PropertyAccess accesso) {
		return new GenericSelectModel(
				filhos, GrupoObjetoAquisicao.class, "descricao", "id", accesso,
				true, grupoObjetoAquisicaoSelecionado);
	}

	@Override
	public String toString() {
		// Shows "..." while no group is chosen at this level.
		return (grupoObjetoAquisicaoSelecionado == null ? "..." : grupoObjetoAquisicaoSelecionado.toString());
	}

}
