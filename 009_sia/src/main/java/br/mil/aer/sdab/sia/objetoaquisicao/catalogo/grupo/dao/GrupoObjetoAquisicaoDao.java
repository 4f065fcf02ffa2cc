/*
 * Declares the persistence operations for acquisition-object groups: saving, merging, lookup by
 * id, listing all, filtered search, finding a same-description sibling under the same parent, and
 * checking whether any object is linked to a group through a family.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.catalogo.grupo.dao;

import br.mil.aer.sdab.sia.objetoaquisicao.FiltroGrupoWebComponent;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;

import java.util.List;

public interface GrupoObjetoAquisicaoDao {

	public void salvar(GrupoObjetoAquisicao grupo);

	public GrupoObjetoAquisicao atualizar(GrupoObjetoAquisicao grupo);

	public GrupoObjetoAquisicao buscarPorId(Long id);

	public List<GrupoObjetoAquisicao> buscarTodos();

	public GrupoObjetoAquisicao buscarIrmaoComMesmaDescricao(
			GrupoObjetoAquisicao grupo);

	public List<GrupoObjetoAquisicao> buscarPorFiltro(FiltroGrupoWebComponent filtro);

	public boolean verificarSeGrupoPossuiObjetos(GrupoObjetoAquisicao grupo);

}
