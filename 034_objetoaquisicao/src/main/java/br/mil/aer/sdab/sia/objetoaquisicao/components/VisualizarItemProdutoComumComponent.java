package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ItemProdutoComumWrapper;

import org.apache.tapestry.Asset;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Componente para visualização de item de produto comum.
 *
 */
public abstract class VisualizarItemProdutoComumComponent {

    @Inject
    @Path("classpath:styles/manterservicocomum.css")
    private Asset css;

    /**
     * Persisted, so the Voltar action still finds the previous page on a later request.
     * inicializar must run before the first render.
     */
    @Persist
    private Object paginaAnterior;

    /**
     * Persisted for the same reason. The getters return null if inicializar was never called.
     */
    @Persist
    private ItemProdutoComumWrapper itemProduto;

    /**
     * Inicializa esse componente para permitir a visualização do detalhamento do item de produto comum.
     *
     * @param itemProdutoComumWrapper
     *            o objeto {@link ItemProdutoComumWrapper} com as informações a serem exibidas
     * @param paginaAnterior
     *            página anterior.
     */
    public void inicializar(final ItemProdutoComumWrapper itemProdutoComumWrapper, final Object paginaAnterior) {
        this.paginaAnterior = paginaAnterior;
        this.itemProduto = itemProdutoComumWrapper;
    }

    public Object onActionFromVoltar() {
        return this.paginaAnterior;
    }

    public ItemProdutoComumWrapper getItemProduto() {
        return this.itemProduto;
    }

    public Asset getCss() {
        return this.css;
    }
}
