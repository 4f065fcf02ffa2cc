/*
 * Declares a pair linking one group to one parent group, read and written through plain accessors.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

public interface GruposPredecessores {

    public GrupoObjetoAquisicao getGrupo();

    public GrupoObjetoAquisicao getGrupoPai();

    public void setGrupo(GrupoObjetoAquisicao grupo);

    public void setGrupoPai(GrupoObjetoAquisicao grupoPai);

}
