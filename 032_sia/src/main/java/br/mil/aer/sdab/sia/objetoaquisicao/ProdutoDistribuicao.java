package br.mil.aer.sdab.sia.objetoaquisicao;

import br.com.jsigner.annotations.Domain;

import java.io.Serializable;

/**
 * Representa os dados que um Produto pode ter necessarios para cadastra-lo na distribuicao do SDAB. Como nem todos os produtos possuem
 * estes dados, eles foram colocados em uma entidade separada. Isso evita a criacao de diversos campos NULO
 * para aqueles que nao devem possuir estes dados.
 */
@Domain("catalogo")
public interface ProdutoDistribuicao extends Serializable {

    void setDadosTranselevador(DadosTranselevador dadosTranselevador);

    DadosTranselevador getDadosTranselevador();

    void setCodigoSdab(String codigoSdab);

    String getCodigoSdab();

    void setUnidadeMedida(UnidadeMedida unidadeMedida);

    UnidadeMedida getUnidadeMedida();

    /**
     * Description, quantity and dimension must all be non-null for ItemProdutoDistribuicaoWrapper
     * to treat the product as packaged.
     */
    void setQuantidadeEmbalagem(Integer quantidadeEmbalagem);

    Integer getQuantidadeEmbalagem();

    void setDimensaoEmbalagem(String dimensaoEmbalagem);

    String getDimensaoEmbalagem();

    void setDescricaoEmbalagem(String descricao);

    String getDescricaoEmbalagem();

    void setTamanho(String tamanho);

    String getTamanho();

    /**
     * Full code as stored: the short SIFARE code followed by a two-character suffix, the way
     * ItemProdutoDistribuicaoWrapper composes it.
     */
    void setCodigoSifare(String codigoSifare);

    String getCodigoSifare();

    void setCodigoOtan(Integer codigoOtan);

    Integer getCodigoOtan();

    void setCodigoNbr(Integer codigoNbr);

    Integer getCodigoNbr();

    void setProduto(Produto produto);

    Produto getProduto();

    void setId(Long id);

    Long getId();

    /**
     * Cria uma instancia de dados de transelevador para este produto.
     *
     * @return os dados de transelevador criados
     */
    DadosTranselevador criaDadosTranselevador();

    /**
     * ItemProdutoDistribuicaoWrapper.atualizarFlags sets this to true for every family unit except
     * metre.
     */
    boolean isProdutoDoTranselevador();

    void setProdutoDoTranselevador(boolean produtoDoTranselevador);

    /**
     * Gera e retorna a chave primaria referente a este produto dentro do sifare
     */
    Integer getChavePrimariaSifare();
}
