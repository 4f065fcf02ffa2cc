/*
 * Base for a Tapestry component that shows a distribution product family and its items.
 * inicializar must run first: it builds the product wrapper through CatalogoManager, keeps the
 * page to go back to, and works out once whether the product includes the SIFARE client system.
 * That persisted flag decides whether the item grid shows a SIFARE code column and is passed on to
 * the item page. The visualizar action looks up the clicked item and hands it to the page that
 * subclasses supply through getPaginaVisualizacaoItem.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.objetoaquisicao.Familia;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ItemProdutoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ProdutoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;
import br.mil.aer.sdab.sia.web.utils.ModelUtils;

import org.apache.tapestry.Asset;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.BeanModelSource;

public abstract class VisualizarProdutoDistribuicaoComponent
{

    @Inject
    @Path("classpath:images/details.png")
    private Asset imgVisualizar;

    @Inject
    @Path("classpath:styles/visualizarobjetodistribuicao.css")
    private Asset css;

    @Inject
    @Naming
    private CatalogoManager catalogoManager;

    @Inject
    private Messages messages;

    @Inject
    private BeanModelSource beanModelSource;

    @Inject
    private ComponentResources resources;

    /**
     * Kept in the session across requests and null until inicializar runs; the actions, the grid
     * and the SIASG checks all dereference it.
     */
    @Persist
    private ProdutoDistribuicaoWrapper produto;

    /**
     * Current grid row, set through setItemAtual; getItemAtualPossuiEmbalagem reads it, so it only
     * makes sense while a row is being rendered.
     */
    @Persist
    private ItemProdutoDistribuicaoWrapper itemAtual;

    @Persist
    private Object paginaAnterior;

    /**
     * Computed once in inicializar and not refreshed afterwards, so a later change in the catalog
     * shows up only after another inicializar call.
     */
    @Persist
    private boolean possuiSistemaClienteReembolsavel;

    /**
     * Inicializa uma pagina para visualizacao de Produto de Distribuicao.
     * 
     * @param familiaProduto Familia de Produto de Distribuicao
     * @param paginaAnterior Pagina a ser exibida ao voltar.
     */
    public void inicializar(Familia familiaProduto, Object paginaAnterior)
    {
        // The wrapper has to be built first, because the flag below is computed from it.
        this.produto = this.catalogoManager.criarProdutoDistribuicaoWrapper(familiaProduto);
        this.paginaAnterior = paginaAnterior;
        // True when the product's client systems include the one the catalog returns for SIFARE.
        this.possuiSistemaClienteReembolsavel =
                        this.produto.containsSistemaCliente(this.catalogoManager
                                        .buscarSistemaCliente(SistemaClienteEnum.SIFARE));
    }

    public Object onActionFromVisualizarItem(Long id)
    {
        // Linear search over the items; the first item with a matching acquisition-object id wins.
        for (ItemProdutoDistribuicaoWrapper item : this.produto.getItens())
        {
            // Items are matched by the id of their acquisition object, and equals is called on
            // that id, so every item reached before a match needs a non-null id.
            if (item.getObjetoAquisicao().getId().equals(id))
            {
                // Passes this component as the page to return to, along with the SIFARE flag, so
                // the item page can show or hide SIFARE data.
                this.getPaginaVisualizacaoItem().inicializar(item, this,
                                this.possuiSistemaClienteReembolsavel);
                return this.getPaginaVisualizacaoItem();
            }
        }

        // An id that matches no item, including null, ends here instead of returning a page.
        throw new IllegalArgumentException("ID invalido: " + id);
    }

    /**
     * A ser implementado para cada tipo de pagina que use o componente de visualizacao de Produto
     * de Distribuicao, fornecendo a pagina de visualizacao de item.
     * 
     * @return Pagina de visualizacao de item.
     */
    protected abstract VisualizarItemProdutoDistribuicaoComponent getPaginaVisualizacaoItem();

    public Object onActionFromVoltar()
    {
        return this.paginaAnterior;
    }

    public ProdutoDistribuicaoWrapper getProduto()
    {
        return this.produto;
    }

    public ItemProdutoDistribuicaoWrapper getItemAtual()
    {
        return this.itemAtual;
    }

    public void setItemAtual(ItemProdutoDistribuicaoWrapper itemAtual)
    {
        this.itemAtual = itemAtual;
    }

    /**
     * A new model is built on every call; the columns come out in the order they are added here.
     */
    public BeanModel getItensModel()
    {
        BeanModel model = ModelUtils.createEmptyModel(this.beanModelSource,
                        ItemProdutoDistribuicaoWrapper.class, this.resources);

        // Only products that include SIFARE get the code column; a product without it gets three
        // columns: description, packaging and actions.
        if (this.possuiSistemaClienteReembolsavel)
        {
            model.add("codigoSifare");
        }

		model.add("objetoAquisicao.descricaoDetalhadaComTamanho");
        model.add("descricaoEmbalagem");

        // The actions column goes through ModelUtils with the message catalog, unlike the plain
        // property columns above.
        ModelUtils.add(model, "acoes", this.messages);
        return model;
    }

    public String getItemAtualPossuiEmbalagem()
    {
        // Picks the message key "sim" or "nao" and returns its localized text; itemAtual must
        // already be set.
        String sim = this.itemAtual.getPossuiEmbalagem() ? "sim" : "nao";
        return this.messages.get(sim);
    }

    public boolean isCodigoSiasgInformado()
    {
        // These SIASG checks read the licitation object inside the product wrapper.
        return dadoFoiInformado(this.produto.getObjetoLicitacao().getCodigoSiasg());
    }

    public boolean isDescricaoSiasgInformada()
    {
        return dadoFoiInformado(this.produto.getObjetoLicitacao().getDescricaoSiasg());
    }

    public boolean isDescricaoComplementarSiasgInformada()
    {
        return dadoFoiInformado(this.produto.getObjetoLicitacao().getDescricaoDetalhadaSiasg());
    }

    public boolean isPossuiSistemaClienteReembolsavel()
    {
        return this.possuiSistemaClienteReembolsavel;
    }

    /**
     * Null, empty and whitespace-only values count as not informed; for example "  " trims to ""
     * and gives false.
     */
    private boolean dadoFoiInformado(String dado)
    {
        return dado != null && !dado.trim().isEmpty();
    }

    public Asset getImgVisualizar()
    {
        return this.imgVisualizar;
    }

    public Asset getCss()
    {
        return css;
    }
}
