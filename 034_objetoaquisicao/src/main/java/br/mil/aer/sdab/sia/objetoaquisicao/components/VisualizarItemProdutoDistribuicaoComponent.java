/*
 * Keeps a distribution-product item wrapper, the page to go back to and a reimbursable-client flag
 * across requests, so that a read-only detail view can show them. inicializar must run before
 * rendering, because every getter reads the persisted item. The "Informada" predicates let the
 * template show only the fields that hold a value, and the voltar action returns the stored page.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ItemProdutoDistribuicaoWrapper;

import org.apache.tapestry.Asset;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Componente para visualização de item de produto de distribuição.
 *
 */
public abstract class VisualizarItemProdutoDistribuicaoComponent {

    @Inject
    @Path("classpath:styles/manteritemprodutodistribuicao.css")
    private Asset css;

    @Inject
    private Messages messages;

    @Persist
    private Object paginaAnterior;

    @Persist
    private ItemProdutoDistribuicaoWrapper itemProduto;

    /**
     * Copied as given from the caller in inicializar; this component never works it out itself.
     */
    @Persist
    private boolean possuiSistemaClienteReembolsavel;

    /**
     * Inicializa esse componente para permitir a visualização do detalhamento do item de produto de distribuição.
     *
     * @param itemProdutoDistribuicaoWrapper
     *            o objeto {@link ItemProdutoDistribuicaoWrapper} com as informações a serem exibidas
     * @param paginaAnterior
     *            página anterior.
     * @param possuiDestinoReembolsavel
     *            indica que o item é associado a algum sistema cliente reembolsável
     */
    public void inicializar(
            final ItemProdutoDistribuicaoWrapper itemProdutoDistribuicaoWrapper,
            final Object paginaAnterior,
            final boolean possuiDestinoReembolsavel) {

        this.paginaAnterior = paginaAnterior;
        this.itemProduto = itemProdutoDistribuicaoWrapper;
        this.possuiSistemaClienteReembolsavel = possuiDestinoReembolsavel;
    }

    public Object onActionFromVoltar() {
        return this.paginaAnterior;
    }

    /**
     * Text fields count as informed only when they are non-blank. The package quantity and the NBR
     * and OTAN codes are checked only for null.
     */
    public boolean isDescricaoEmbalagemInformada() {
        return this.dadoFoiInformado(this.itemProduto.getDescricaoEmbalagem());
    }

    public boolean isQuantidadeEmbalagemInformada() {
        return this.itemProduto.getQuantidadeEmbalagem() != null;
    }

    public boolean isCodigoNbrInformado() {
        return this.itemProduto.getCodigoNbr() != null;
    }

    public boolean isCodigoOtanInformado() {
        return this.itemProduto.getCodigoOtan() != null;
    }

    public boolean isCodigoSdabInformado() {
        return this.dadoFoiInformado(this.itemProduto.getCodigoSdab());
    }

    /**
     * Null short-circuits before trim. A value such as "  " trims to empty and returns false, so
     * whitespace-only input is treated as not informed.
     */
    private boolean dadoFoiInformado(final String dado) {
        return dado != null && !dado.trim().isEmpty();
    }

    public boolean isPossuiSistemaClienteReembolsavel() {
        return this.possuiSistemaClienteReembolsavel;
    }

    public ItemProdutoDistribuicaoWrapper getItemProduto() {
        return this.itemProduto;
    }

    /**
     * Builds the message key from the constant name: a constant named X looks up
     * "enum.TipoCaixa.X". It requires both the transelevador data and its box type to be set.
     */
    public String getTipoCaixaFormatado() {
        return this.messages.get("enum.TipoCaixa." + this.itemProduto.getDadosTranselevador().getTipoCaixa().name());
    }

    public Asset getCss() {
        return this.css;
    }
}
