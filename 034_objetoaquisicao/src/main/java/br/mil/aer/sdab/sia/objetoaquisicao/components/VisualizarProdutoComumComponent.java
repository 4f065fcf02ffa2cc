package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.objetoaquisicao.Familia;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ItemProdutoComumWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ProdutoComumWrapper;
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

/**
 * Classe base para componentes de visualizacao de Produto Comum.
 */
public abstract class VisualizarProdutoComumComponent
{
    /**
     * Class path assets are injected once per component, and the template reads them through
     * getCss and getImgVisualizar.
     */
    @Inject
    @Path("classpath:styles/manterservicocomum.css")
    private Asset css;

    @Inject
    @Path("classpath:images/details.png")
    private Asset imgVisualizar;

    @Inject
    @Naming
    private CatalogoManager catalogoManager;

    @Inject
    private Messages messages;

    @Inject
    private ComponentResources resources;

    @Inject
    private BeanModelSource beanModelSource;

    /**
     * Kept in the session across requests. inicializar must run before the page renders or handles
     * an action, otherwise the methods that read produto fail on null.
     */
    @Persist
    private ProdutoComumWrapper produto;

    @Persist
    private Object paginaAnterior;

    @Persist
    private ItemProdutoComumWrapper itemAtual;

    /**
     * Inicializa o componente de visualizacao de Produto Comum.
     * 
     * @param familiaServico Familia de Produto cujos atributos serao exibidos no formulario
     * @param paginaAnterior Pagina a ser exibida ao voltar
     */
    public void inicializar(Familia familiaServico, Object paginaAnterior)
    {
        this.paginaAnterior = paginaAnterior;
        this.produto = this.catalogoManager.criarProdutoComumWrapper(familiaServico);
    }

    /**
     * Retorna a pagina correspondente a acao de visualizar item.
     * 
     * @param id - Id do objeto de licitacao do item a ser visualizado
     */
    public Object onActionFromVisualizar(Long id)
    {
        // A linear search where the first item whose id equals the argument wins. Long.equals
        // never matches a null id, so a null argument ends in the exception below.
        for (ItemProdutoComumWrapper item : this.produto.getItens())
        {
            if (item.getIdObjetoLicitacao().equals(id))
            {
                // getPaginaVisualizacaoItem is called twice, so subclasses must return the same
                // page instance each time. Otherwise the page returned is not the one that was
                // just initialized.
                this.getPaginaVisualizacaoItem().inicializar(item, this);
                return this.getPaginaVisualizacaoItem();
            }
        }

        // Reached when no item of the current produto has this id, for example a link rendered
        // before produto was replaced.
        throw new IllegalArgumentException("Invalid id: " + id);
    }

    /**
     * A ser implementado para cada tipo de pagina que use o componente de visualizacao de Produto
     * Comum, fornecendo a pagina de visualizacao de item.
     * 
     * @return Pagina de visualizacao de item.
     */
    protected abstract VisualizarItemProdutoComumComponent getPaginaVisualizacaoItem();

    public Object onActionFromVoltar()
    {
        return this.paginaAnterior;
    }

    /**
     * Retorna o model da tabela em que cada linha descreve um item do produto comum.
     * 
     * @return Model da tabela.
     */
    public BeanModel getItensModel()
    {
        // Columns appear in the order they are added. Only the packaging column is sortable.
        BeanModel model = ModelUtils.createEmptyModel(this.beanModelSource,
                        ItemProdutoComumWrapper.class, this.resources);
        model.add("descricaoDetalhada");
        ModelUtils.add(model, "embalagemdescricao", this.messages).sortable(true);
        model.add("codigoSiasg");
        ModelUtils.add(model, "acoes", this.messages);
        return model;
    }

    public String getTipo()
    {
        // The label is always the immediate consumption product type, whatever the familia.
        return this.messages.get("enum.TipoObjetoLicitacao."
                        + TipoObjetoLicitacao.PRODUTO_CONSUMO_IMEDIATO.name());
    }

    public String getEmbalagemDescricao()
    {
        // Gives an empty string when the item has no packaging, so getEmbalagem is never read for
        // it. itemAtual must be set before this is called.
        return this.itemAtual.getTemEmbalagem() ? this.itemAtual.getEmbalagem().getDescricao() : "";
    }

    public ProdutoComumWrapper getProduto()
    {
        return this.produto;
    }

    public ItemProdutoComumWrapper getItemAtual()
    {
        return this.itemAtual;
    }

    public void setItemAtual(ItemProdutoComumWrapper itemAtual)
    {
        this.itemAtual = itemAtual;
    }

    public Asset getCss()
    {
        return this.css;
    }

    public Asset getImgVisualizar()
    {
        return this.imgVisualizar;
    }
}
