/*
 * Holds serializable search criteria for families: partial code, suffix code, description,
 * destination, expenditure nature and item, group, and a list of allowed TipoObjetoLicitacao. Only
 * the type list is set on construction; every other criterion starts null until its setter is
 * called.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class FiltroConsultaDaFamilia implements Serializable {

    private static final long serialVersionUID = -5571948498029915244L;

    private String codigoParcial;
    private String codigoSufixo;
    private String descricao;
    private SistemaClienteEnum destino;
    private ExpenditureNature naturezaDespesa;
    private ExpenditureNatureItem itemNaturezaDespesa;
    private GrupoObjetoAquisicao grupoObjetoAquisicao;
    /**
     * The only list criterion, so one filter can cover several types at once.
     */
    private List<TipoObjetoLicitacao> tipos;

    /**
     * Stores the caller's list reference without copying, so later changes to that list show up in
     * the filter.
     */
    public FiltroConsultaDaFamilia(List<TipoObjetoLicitacao> tipos) {
        this.tipos = tipos;
    }

    /**
     * Arrays.asList wraps the array in a fixed-size list, so calling add or remove on getTipos()
     * then throws UnsupportedOperationException. Passing no types gives an empty list, not null.
     */
    public FiltroConsultaDaFamilia(TipoObjetoLicitacao... tipos) {
        this(Arrays.asList(tipos));
    }

    public String getCodigoParcial() {
        return this.codigoParcial;
    }

    public void setCodigoParcial(String codigo) {
        this.codigoParcial = codigo;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(String nome) {
        this.descricao = nome;
    }

    public SistemaClienteEnum getDestino() {
        return this.destino;
    }

    public void setDestino(SistemaClienteEnum destino) {
        this.destino = destino;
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

    public GrupoObjetoAquisicao getGrupoObjetoAquisicao() {
        return this.grupoObjetoAquisicao;
    }

    public void setGrupoObjetoAquisicao(GrupoObjetoAquisicao grupoObjetoAquisicao) {
        this.grupoObjetoAquisicao = grupoObjetoAquisicao;
    }

    public String getCodigoSufixo() {
        return this.codigoSufixo;
    }

    public void setCodigoSufixo(String codigoTamanho) {
        this.codigoSufixo = codigoTamanho;
    }

    public List<TipoObjetoLicitacao> getTipos() {
        return this.tipos;
    }

    public void setTipos(List<TipoObjetoLicitacao> tipos) {
        this.tipos = tipos;
    }
}
