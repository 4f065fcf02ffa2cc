package br.mil.aer.sdab.sia.objetoaquisicao;

import br.com.jsigner.annotations.Domain;

/**
 * Representa um Objeto de Aquisicao de Catalogo do Tipo Produto Transformado ou nao
 */
@Domain("catalogo")
public interface Produto extends ObjetoAquisicao {

    /**
     * Retorna a Unidade de Medida em que este produto pode ser vendido
     *
     * @return a Unidade de Medida em que este produto pode ser vendido
     */
    @Deprecated
    UnidadeMedida getUnidadeMedida();

    /**
     * ItemProdutoDistribuicaoWrapper dereferences this without a null check, so products wrapped
     * there must have it.
     */
    ProdutoDistribuicao getProdutoDistribuicao();

    void setProdutoDistribuicao(ProdutoDistribuicao produtoDistribuicao);
}
