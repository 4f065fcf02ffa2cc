/*
 * Carries the criteria for filtering acquisition groups: expenditure nature, expenditure item, a
 * group description and a parent group. It has only the implicit no-argument constructor, so every
 * criterion starts null. Unlike the family filter, it is not Serializable.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;

public class FiltroGrupoWebComponent {

    private ExpenditureNature naturezaDespesa;
    private ExpenditureNatureItem itemNaturezaDespesa;
    private String descricaoGrupo;
    private GrupoObjetoAquisicao grupoPai;

    public GrupoObjetoAquisicao getGrupoPai() {
        return this.grupoPai;
    }

    public void setGrupoPai(GrupoObjetoAquisicao grupoPai) {
        this.grupoPai = grupoPai;
    }

    public ExpenditureNature getNaturezaDespesa() {
        return this.naturezaDespesa;
    }

    public void setNaturezaDespesa(ExpenditureNature naturezaDespesa) {
        this.naturezaDespesa = naturezaDespesa;
    }

    public ExpenditureNatureItem getItemNaturezaDespesa() {
        return this.itemNaturezaDespesa;
    }

    public void setItemNaturezaDespesa(ExpenditureNatureItem itemNaturezaDespesa) {
        this.itemNaturezaDespesa = itemNaturezaDespesa;
    }

    public String getDescricaoGrupo() {
        return this.descricaoGrupo;
    }

    public void setDescricaoGrupo(String nomeGrupo) {
        this.descricaoGrupo = nomeGrupo;
    }

}
