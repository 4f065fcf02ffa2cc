/*
 * Declares the operations on acquisition-object groups. These cover saving and updating a group
 * together with the group list, its expenditure-nature item and its parent group, and finding
 * groups by id, by filter or all at once. It also covers creating new group and predecessor
 * instances, walking the group hierarchy, and checking whether a group has bidding objects or
 * child groups.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.catalogo.grupo;

import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.objetoaquisicao.FiltroGrupoWebComponent;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.GruposPredecessores;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.GrupoComMesmoNomeJaExisteException;

import java.util.List;

public interface GrupoObjetoAquisicaoManager {

    GrupoObjetoAquisicao salvar(GrupoObjetoAquisicao grupo, List<GrupoObjetoAquisicao> gruposObjetosAquisicao, ExpenditureNatureItem itemND, GrupoObjetoAquisicao grupoPai) throws GrupoComMesmoNomeJaExisteException;

    GrupoObjetoAquisicao atualizar(GrupoObjetoAquisicao grupo, List<GrupoObjetoAquisicao> gruposObjetosAquisicao, ExpenditureNatureItem itemND, GrupoObjetoAquisicao grupoPai) throws GrupoComMesmoNomeJaExisteException;

    GrupoObjetoAquisicao buscarPorId(Long idGrupo);

    /**
     * Callers get new instances through the manager, so they never name the implementing class.
     */
    GrupoObjetoAquisicao criarInstanciaGrupo();

    GruposPredecessores criarInstanciaGruposPredecessores();

    List<GrupoObjetoAquisicao> buscarTodos();

    List<GrupoObjetoAquisicao> buscarPorFiltro(FiltroGrupoWebComponent filtro);

    GrupoObjetoAquisicao encontrarGrupoImediatamenteAbaixoDeItemND(GrupoObjetoAquisicao grupo);

    GrupoObjetoAquisicao encontrarPrimeiroFilhoComPai(GrupoObjetoAquisicao filho, GrupoObjetoAquisicao pai);

    boolean grupoPossuiObjetosLicitacao(GrupoObjetoAquisicao grupo);

    boolean grupoPossuiGruposFilhos(GrupoObjetoAquisicao grupo);
}
