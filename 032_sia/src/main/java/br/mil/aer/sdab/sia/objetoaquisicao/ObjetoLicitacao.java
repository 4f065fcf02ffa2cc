package br.mil.aer.sdab.sia.objetoaquisicao;

import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.precoreferencia.fipe.Fipe;
import br.mil.aer.sdab.sia.precoreferencia.historico.PrecoHistoricoConsolidado;
import br.mil.aer.sdab.sia.precoreferencia.precomercado.PrecoMercado;

import java.math.BigDecimal;
import java.util.List;

/**
 * Um Objeto de Licitacao representa o agrupamento de informacoes suficientes para definir unicamente um OA de forma generica e e
 * compreensivel. Contem todas as descricoes pertinentes a este.
 */
public interface ObjetoLicitacao extends Comparable<ObjetoLicitacao> {

    Long getId();

    String getDescricaoDetalhada();

    String getCodigoSiasg();

    /**
     * Descricao no padrao SIASG. Esta descricao fica a cargo do fornecedor.
     *
     * Enquanto a descricao detalhada de catalogo e mais completa, seguindo padrao interno do SDAB, a descricao SIASG segue o padrao
     * do SIASG. Um produto tera tanto a descricao de catalogo quanto a descricao SIASG.
     */
    String getDescricaoSiasg();

    /**
     * Setter contract: a null detailed SIASG description should fall back to the plain SIASG
     * description.
     */
    String getDescricaoDetalhadaSiasg();

    /**
     * Short form of the SIFARE code, kept separately from the SDAB short code.
     */
    String getCodigoSifareResumido();

    /**
     * Codigo que o OL toma quando ja foi informado ao SDAB e, por isso, tambem faz referencia ao Objeto de Aquisicao cadastrado no SDAB.
     */
    String getCodigoSdabResumido();

    /**
     * Retorna dados como "[EQUIPAMENTOS][MECANICOS]" ou "[EQUIPAMENTOS]".
     *
     * @return dados como "[EQUIPAMENTOS][MECANICOS]" ou "[EQUIPAMENTOS]".
     */
    String getGruposEmTexto();

    /**
     * Retorna o ExpenditureNatureItem ao qual este Objeto de Aquisicao pertence.
     *
     * @return o ExpenditureNatureItem ao qual este Objeto de Aquisicao pertence.
     */
    ExpenditureNatureItem getItemNaturezaDeDespesa();

    /**
     * BigDecimal keeps fractional packaging factors exact; the formatted getter below exposes the
     * same value as display text.
     */
    BigDecimal getFatorMultiplicativoEmbalagem();

    String getFatorMultiplicativoEmbalagemFormatado();

    void setFatorMultiplicativoEmbalagem(BigDecimal fatorMultiplicativoEmbalagem);

    String getDescricaoEmbalagem();

    void setDescricaoEmbalagem(String descricaoEmbalagem);

    /**
     * Retorna a familia deste Objeto de Aquisicao. Nao pode ser nulo.
     *
     * @return a familia deste Objeto de Aquisicao.
     */
    Familia getFamilia();

    void setDescricaoDetalhada(String descricaoDetalhada);

    void setCodigoSiasg(String siasgId);

    /**
     * Descricao no padrao SIASG
     *
     * @param descricao - descricao no padrao SIASG
     */
    void setDescricaoSiasg(String descricao);

    /**
     * Descricao detalhada no padrao SIASG. Caso sea null, deve ser atribuida a mesma descricao do padrao SIASG
     *
     * @param descricaoDetalhada - descricao detalhada no padrao SIASG
     */
    void setDescricaoDetalhadaSiasg(String descricaoDetalhada);

    void setCodigoSifareResumido(String codigoSifare);

    void setCodigoSdabResumido(String codigoSdab);

    /**
     * Define os agrupamentos de itens de compra que fazem referencia a este Objeto de Licitacao.
     */
    void setObjetosAquisicao(List<? extends ObjetoAquisicao> objetosAquisicao);

    /**
     * Retorna agrupamentos de itens de compra que fazem referencia a este Objeto de Licitacao
     *
     * @return os objetos de aquisicao com este objeto de licitacao
     */
    List<? extends ObjetoAquisicao> getObjetosAquisicao();

    /**
     * Adiciona um agrupamento de itens de compra que faz referencia a este Objeto de Licitacao
     */
    void addObjetoAquisicao(ObjetoAquisicao objetoAquisicao);

    /**
     * Counterpart of addObjetoAquisicao for the same list.
     */
    void removeObjetoAquisicao(ObjetoAquisicao objetoAquisicao);

    /**
     * Retorna a lista de Produtos Materias-Primas que fazem referencia a este Objeto de Aquisicao
     *
     * @return lista de OA Produtos Materias-Primas que fazem referencia a este Objeto de Aquisicao
     */
    List<Produto> getProdutosMateriaPrima();

    void setProdutosMateriaPrima(List<Produto> produtosMateriaPrima);

    /**
     * Registers a product that uses this object as raw material.
     */
    void addProdutoMateriaPrima(Produto produtoMateriaPrima);

    void removeProdutoMateriaPrima(Produto produtoMateriaPrima);

    /**
     * getFamilia promises a non-null family, so callers must not pass null here.
     */
    void setFamilia(Familia familia);

    boolean isConsumoImediato();

    boolean isServicoComum();

    /**
     * Reports whether a technical specification is present, the one getEspecificacaoTecnica
     * returns.
     */
    boolean temEspecificacaoTecnica();

    String getDescricaoComplementar();

    EspecificacaoTecnica getEspecificacaoTecnica();

    PrecoHistoricoConsolidado getPrecoHistorico();

    Fipe getFipe();

    PrecoMercado getPrecoMercado();

    BigDecimal getPrecoHistoricoPonderadoAtualizado();

    boolean isPrecoHistoricoMuitoAntigo();

    boolean possuiPrecoHistorico();

    void adicionarPrecoHistorico(Integer ano, BigDecimal mediaAno);

    boolean possuiFipe();

    boolean temFipeComDuasOuMaisEmpresas();

    boolean isFipeComExatamenteDuasEmpresas();

    boolean possuiPrecoMercado();

    BigDecimal getMediaPrecoMercadoAtualizado();

    boolean temExatamenteUmPrecoMercado();
}
