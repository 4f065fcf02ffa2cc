package br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers;

import br.mil.aer.sdab.sia.common.ObjectUtils;
import br.mil.aer.sdab.sia.objetoaquisicao.DadosTranselevador;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.ProdutoDistribuicao;
import br.mil.aer.sdab.sia.objetoaquisicao.UnidadeMedida;

import java.io.Serializable;

/**
 * Esta classe representa a view de um item de produto. Seu objetivo eh dar acesso aos dados do ProdutoDistribuicao de um Produto.
 */
public class ItemProdutoDistribuicaoWrapper implements Comparable<ItemProdutoDistribuicaoWrapper>, Serializable {

    private static final long serialVersionUID = 8280066642755575110L;
    private ProdutoDistribuicaoWrapper produtoWrapper;
    private final Produto objAquisicao;
    private final ProdutoDistribuicao produtoDistribuicao;
    private boolean possuiEmbalagem;

    public ItemProdutoDistribuicaoWrapper(ProdutoDistribuicaoWrapper produtoWrapper, Produto objAquisicao) {
        this.produtoWrapper = produtoWrapper;
        this.objAquisicao = objAquisicao;
        // Captured once and final: later changes to the product's distribution entity are not
        // seen. It must be non-null, since every accessor dereferences it.
        produtoDistribuicao = objAquisicao.getProdutoDistribuicao();
        // Must run after produtoDistribuicao is set. Later setters on the three fields do not
        // refresh this flag.
        possuiEmbalagem = getDescricaoEmbalagem() != null && getQuantidadeEmbalagem() != null && getDimensaoEmbalagem() != null;
    }

    public ProdutoDistribuicaoWrapper getProduto() {
        return produtoWrapper;
    }

    /**
     * Private; used only by criarCopia to detach and reattach the wrapper.
     */
    private void setProduto(ProdutoDistribuicaoWrapper prod) {
        produtoWrapper = prod;
    }

    public Produto getObjetoAquisicao() {
        return objAquisicao;
    }

    public String getCodigoSifare() {
        return produtoDistribuicao.getCodigoSifare();
    }

    public Integer getCodigoNbr() {
        return produtoDistribuicao.getCodigoNbr();
    }

    public void setCodigoNbr(Integer codigoNbr) {
        produtoDistribuicao.setCodigoNbr(codigoNbr);
    }

    public Integer getCodigoOtan() {
        return produtoDistribuicao.getCodigoOtan();
    }

    public void setCodigoOtan(Integer codigoOtan) {
        produtoDistribuicao.setCodigoOtan(codigoOtan);
    }

    public String getCodigoSdab() {
        return produtoDistribuicao.getCodigoSdab();
    }

    public void setCodigoSdab(String codigoSdab) {
        produtoDistribuicao.setCodigoSdab(codigoSdab);
    }

    /**
     * Retorna o Codigo SIFARE do Produto com todos os caracteres, ou seja, exatamente o codigo armazenado no ProdutoDistribuicao.
     */
    public String getCodigoSifareCompleto() {
        // Same value as getCodigoSifare.
        return produtoDistribuicao.getCodigoSifare();
    }

    /**
     * Atualiza o Codigo SIFARE do ProdutoDistribuicao com o novo Codigo SIFARE Resumido, mantendo o sufixo atual.
     *
     * @param codigoSifareResumido novo Codigo SIFARE Resumido
     */
    public void atualizarCodigoSifareResumidoProdutoDistribuicao(String codigoSifareResumido) {
        // Example: stored "1234567" has suffix "67", so a new short code "98765" gives "9876567".
        produtoDistribuicao.setCodigoSifare(codigoSifareResumido + this.getSufixoCodigoSifare());
    }

    /**
     * Retorna o sufixo do Codigo SIFARE do Produto, ou seja, os dois ultimos caracteres dele.
     */
    public String getSufixoCodigoSifare() {
        String codigoSifareCompleto = getCodigoSifareCompleto();
        // Assumes a stored code of at least two characters; a shorter one makes substring throw.
        // Example: "ABC1234" gives "34".
        return codigoSifareCompleto == null ? null : codigoSifareCompleto.substring(codigoSifareCompleto.length() - 2);
    }

    /**
     * Altera o sufixo do Codigo SIFARE do Produto Distribuicao, concatenando-o com o Codigo SIFARE Resumido do produto.
     * Um sufixo nulo ou sem exatamente dois caracteres anula o Codigo SIFARE.
     *
     * @param sufixoCodigoSifare novo sufixo
     */
    public void setSufixoCodigoSifare(String sufixoCodigoSifare) {
        // Only a two-character suffix is accepted; anything else clears the whole code.
        boolean devePreencherNulo = sufixoCodigoSifare == null || sufixoCodigoSifare.length() != 2;
        // Unlike atualizarCodigoSifareResumidoProdutoDistribuicao, the short code comes from
        // produtoWrapper, which must be non-null and is null while a copy is being made.
        produtoDistribuicao.setCodigoSifare(devePreencherNulo ? null : produtoWrapper.getCodigoSifareResumido() + sufixoCodigoSifare);
    }

    public String getTamanho() {
        return produtoDistribuicao.getTamanho();
    }

    public void setTamanho(String tamanho) {
        produtoDistribuicao.setTamanho(tamanho);
    }

    public String getDescricaoEmbalagem() {
        return produtoDistribuicao.getDescricaoEmbalagem();
    }

    public void setDescricaoEmbalagem(String descricaoEmbalagem) {
        produtoDistribuicao.setDescricaoEmbalagem(descricaoEmbalagem);
    }

    public Integer getQuantidadeEmbalagem() {
        return produtoDistribuicao.getQuantidadeEmbalagem();
    }

    public void setQuantidadeEmbalagem(Integer quantidadeEmbalagem) {
        produtoDistribuicao.setQuantidadeEmbalagem(quantidadeEmbalagem);
    }

    public String getDimensaoEmbalagem() {
        return produtoDistribuicao.getDimensaoEmbalagem();
    }

    public void setDimensaoEmbalagem(String dimensaoEmbalagem) {
        produtoDistribuicao.setDimensaoEmbalagem(dimensaoEmbalagem);
    }

    public boolean getPossuiEmbalagem() {
        return possuiEmbalagem;
    }

    public void setPossuiEmbalagem(boolean possuiEmbalagem) {
        this.possuiEmbalagem = possuiEmbalagem;
    }

    public DadosTranselevador getDadosTranselevador() {
        return produtoDistribuicao.getDadosTranselevador();
    }

    public void setDadosTranselevador(DadosTranselevador dadosTranselevador) {
        produtoDistribuicao.setDadosTranselevador(dadosTranselevador);
    }

    /**
     * Clears the three fields but leaves possuiEmbalagem unchanged.
     */
    public void apagarDadosEmbalagem() {
        setDescricaoEmbalagem(null);
        setQuantidadeEmbalagem(null);
        setDimensaoEmbalagem(null);
    }

    public ItemProdutoDistribuicaoWrapper criarCopia() {
        ProdutoDistribuicaoWrapper produtoDistribuicaoOriginal = this.getProduto();

        // Only the product wrapper is detached. objAquisicao and produtoDistribuicao go to
        // copiarObjeto along with the item.
        setProduto(null);
        ItemProdutoDistribuicaoWrapper copia = (ItemProdutoDistribuicaoWrapper) ObjectUtils.copiarObjeto(this);
        // Both items share the original ProdutoDistribuicaoWrapper afterwards.
        copia.setProduto(produtoDistribuicaoOriginal);
        setProduto(produtoDistribuicaoOriginal);

        return copia;
    }

    public int compareTo(ItemProdutoDistribuicaoWrapper o) {

        String meuCodigoSifare = this.getCodigoSifare();
        String outroCodigoSifare = o.getCodigoSifare();

        // Uses SIFARE codes only when both items have one. Otherwise it compares the detailed
        // description with size, even if one item does have a code.
        if (meuCodigoSifare != null && outroCodigoSifare != null) {
            // se os codigos SIFARE estiverem diferente de null faz o compareTo entre eles.
            return meuCodigoSifare.compareTo(outroCodigoSifare);
        } else {
            // se pelo menos um dos codigos SIFARE for null:
            String minhaDescricao = objAquisicao.getDescricaoDetalhadaComTamanho();
            String outraDescricao = o.objAquisicao.getDescricaoDetalhadaComTamanho();
            return minhaDescricao.compareTo(outraDescricao);
        }
    }

    public boolean isItemNovo() {
        // An item is new while its product has not yet received an id.
        return objAquisicao.getId() == null;
    }

    /**
     * Verifica se o item nao possui dados de transelevador ou possui dados de transelevador inconsistentes.
     *
     * @return se o item nao possui dados de transelevador ou possui dados de transelevador inconsistentes.
     */
    public boolean temDadosTranselevadorInconsistentes() {
        //dados ausentes ou com algum campo obrigatorio nulo
        return getDadosTranselevador() == null || getDadosTranselevador().getCapacidadeCaixa() == null
                || getDadosTranselevador().getPesoCapacidadeMaxima() == null || getDadosTranselevador().getTipoCaixa() == null;

    }

    /**
     * Atualiza a flag de transelevador de acordo com a unidade de medida da familia do produto.
     */
    public void atualizarFlags() {
        // Every link in this chain must be non-null; a missing one throws NullPointerException.
        UnidadeMedida unid = produtoDistribuicao.getProduto().getObjetoLicitacao().getFamilia().getUnidadeMedida();
        // Metre-measured products are flagged false; every other unit sets the transelevador flag
        // to true.
        produtoDistribuicao.setProdutoDoTranselevador(!unid.isMetro());
    }
}
