/*
 * Declares a catalog group that forms a tree through getGrupoPai, is linked to one expenditure
 * item and keeps a list of GruposPredecessores pairs. It renders the ancestor chain as text, with
 * or without the expenditure nature, as well as the whole tree, and it is Comparable so groups can
 * be sorted.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

import br.com.jsigner.annotations.Domain;
import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;

import java.util.List;

@Domain("catalogo")
public interface GrupoObjetoAquisicao extends Comparable<GrupoObjetoAquisicao> {

    public ExpenditureNatureItem getItemNaturezaDespesa();

    public GrupoObjetoAquisicao getGrupoPai();

    public String getDescricao();

    public Long getId();

    public void setDescricao(String descricao);

    public void setItemNaturezaDespesa(ExpenditureNatureItem novoItemNaturezaDespesa);

    public void setGrupoPai(GrupoObjetoAquisicao grupoPai);

    public List<GruposPredecessores> getGruposPredecessores();

    public void setGruposPredecessores(List<GruposPredecessores> gruposPredecessores);

    public String getArvorePredecessoraEmTexto();

    public String getArvorePredecessoraEmTextoSemNaturezaDespesa();

    public String getArvoreCompletaEmTexto();

    public ExpenditureNature recuperarNaturezaDespesa();

    public ExpenditureNatureItem recuperarItemNaturezaDespesa();
}
