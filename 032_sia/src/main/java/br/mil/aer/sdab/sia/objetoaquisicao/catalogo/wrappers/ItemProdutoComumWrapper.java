/*
 * Editable view of one common product item: its SIASG code and descriptions, a package flag with
 * an Embalagem, and a link back to the owning ProdutoComumWrapper. It can make a copy that still
 * points at the same owner, and items sort by detailed description.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers;

import br.mil.aer.sdab.sia.common.ObjectUtils;

import java.io.Serializable;

/**
 * Esta classe representa um item de produto comum.
 */
public class ItemProdutoComumWrapper implements Serializable, Comparable<ItemProdutoComumWrapper> {

    private static final long serialVersionUID = 5542441890685079041L;
    private Long idObjetoLicitacao;
    private String descricaoDetalhada;
    private String codigoSiasg;
    private String descricaoSiasg;
    private String descricaoComplementarSiasg;
    private boolean temEmbalagem;
    private Embalagem embalagem;
    private ProdutoComumWrapper produtoComum;

    /**
     * Construtor.
     */
    public ItemProdutoComumWrapper(ProdutoComumWrapper produtoComum) {
        this.produtoComum = produtoComum;
        // Each item starts with its own default Embalagem, with factor one, so getEmbalagem is
        // non-null until setEmbalagem replaces it. temEmbalagem starts false and is not derived
        // from it.
        embalagem = new Embalagem();
    }

    public Long getIdObjetoLicitacao() {
        return idObjetoLicitacao;
    }

    public void setIdObjetoLicitacao(Long idObjetoLicitacao) {
        this.idObjetoLicitacao = idObjetoLicitacao;
    }

    public String getDescricaoDetalhada() {
        return descricaoDetalhada;
    }

    public void setDescricaoDetalhada(String descricao) {
        descricaoDetalhada = descricao;
    }

    public String getCodigoSiasg() {
        return codigoSiasg;
    }

    public void setCodigoSiasg(String codigoSiasg) {
        this.codigoSiasg = codigoSiasg;
    }

    public String getDescricaoSiasg() {
        return descricaoSiasg;
    }

    public void setDescricaoSiasg(String descricaoSiasg) {
        this.descricaoSiasg = descricaoSiasg;
    }

    public String getDescricaoComplementarSiasg() {
        return descricaoComplementarSiasg;
    }

    public void setDescricaoComplementarSiasg(String descricaoComplementarSiasg) {
        this.descricaoComplementarSiasg = descricaoComplementarSiasg;
    }

    public Embalagem getEmbalagem() {
        return embalagem;
    }

    public void setEmbalagem(Embalagem embalagem) {
        this.embalagem = embalagem;
    }

    public ProdutoComumWrapper getProdutoComum() {
        return produtoComum;
    }

    public void setProdutoComum(ProdutoComumWrapper produto) {
        produtoComum = produto;
    }

    public boolean getTemEmbalagem() {
        return temEmbalagem;
    }

    public void setTemEmbalagem(boolean temEmbalagem) {
        this.temEmbalagem = temEmbalagem;
    }

    /**
     * Faz uma copia deste ItemProdutoComumWrapper; o ProdutoComum nao e copiado, a copia referencia o mesmo ProdutoComum.
     */
    public ItemProdutoComumWrapper criarCopia() {
        ProdutoComumWrapper produtoComumOriginal = getProdutoComum();

        // produtoComum is cleared before copiarObjeto runs, so whatever that call copies does not
        // include the owning product wrapper. The copy then receives the same original reference,
        // and this item gets its own reference back, so both end up pointing at one shared owner.
        setProdutoComum(null);
        ItemProdutoComumWrapper copia = (ItemProdutoComumWrapper) ObjectUtils.copiarObjeto(this);
        copia.setProdutoComum(produtoComumOriginal);
        setProdutoComum(produtoComumOriginal);

        return copia;
    }

    public int compareTo(ItemProdutoComumWrapper o) {
        // Orders by detailed description in String order, which compares char values, so "Z" sorts
        // before "a". A null description on either side throws NullPointerException.
        return this.getDescricaoDetalhada().compareTo(o.getDescricaoDetalhada());
    }
}
