/*
 * Holds search criteria for catalog queries with the same fields as FiltroConsultaDaFamilia,
 * except for a single TipoObjetoLicitacao instead of a list, and it is not Serializable. The
 * constructor fixes destination, expenditure nature and type up front. Partial code, suffix code,
 * description, expenditure item and group stay null until set.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;

public class FiltroConsultaDoCatalogo {

    private String codigoParcial;
    private String codigoSufixo;
    private String descricao;
    private SistemaClienteEnum destino;
    private ExpenditureNature naturezaDespesa;
    private ExpenditureNatureItem itemNaturezaDespesa;
    private GrupoObjetoAquisicao grupoObjetoAquisicao;

    /**
     * Exactly one type per filter, unlike the list kept by the family filter.
     */
    private TipoObjetoLicitacao tipoObjetoLicitacao;

    /**
     * No argument is checked, so a null destination, nature or type is stored as given. All three
     * can still be replaced later through their setters.
     */
    public FiltroConsultaDoCatalogo(SistemaClienteEnum destino, ExpenditureNature naturezaDespesa, TipoObjetoLicitacao tipoObjetoLicitacao) {
        this.destino = destino;
        this.naturezaDespesa = naturezaDespesa;
        this.tipoObjetoLicitacao = tipoObjetoLicitacao;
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

    public TipoObjetoLicitacao getTipoObjetoLicitacao() {
        return this.tipoObjetoLicitacao;
    }

    public void setTipoObjetoLicitacao(TipoObjetoLicitacao tipoObjetoLicitacao) {
        this.tipoObjetoLicitacao = tipoObjetoLicitacao;
    }

}
