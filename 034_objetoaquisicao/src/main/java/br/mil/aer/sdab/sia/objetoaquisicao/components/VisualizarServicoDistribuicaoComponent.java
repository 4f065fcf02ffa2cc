/*
 * Base for a Tapestry component that shows a distribution service, its raw materials and its
 * items. inicializar builds the service wrapper from an existing family, gives each raw-material
 * product a sequential label such as MP1 keyed by product id, and works out whether the service
 * includes the SIFARE client system. The template then renders two grids: one of raw-material
 * products and one of service items, each item listing its raw materials sorted by description.
 * The current-row fields are set through the setters during rendering and read by the label and
 * quantity getters, so those getters only work while a row is current.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.objetoaquisicao.Familia;
import br.mil.aer.sdab.sia.objetoaquisicao.MateriaPrima;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ItemServicoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ServicoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;
import br.mil.aer.sdab.sia.web.utils.ModelUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.tapestry.Asset;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.BeanModelSource;

public abstract class VisualizarServicoDistribuicaoComponent
{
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

    @Persist
    private Object paginaAnterior;

    @Persist
    private ServicoDistribuicaoWrapper servico;

    @Persist
    private ItemServicoDistribuicaoWrapper itemAtual;

    /**
     * Current row of the raw-materials grid; getLegendaValueByProduto looks up its id.
     */
    @Persist
    private Produto materiaPrimaAtual;

    /**
     * Current raw material in one item's sorted list; the quantity and label getters read it.
     */
    @Persist
    private MateriaPrima itemMateriaPrimaAtual;

    /**
     * Maps product id to its label; rebuilt in each inicializar call.
     */
    @Persist
    private Map<Long, String> legenda;

    @Persist
    private boolean possuiSistemaClienteReembolsavel;

    /**
     * Not persisted, unlike the other row fields, so it holds a value only during the current
     * request.
     */
    private Integer itemMateriaPrimaAtualIndex;

    /**
     * inicializa o componente de visualizacao
     * 
     * @param familiaServico Familia de objeto de licitacao
     * @param paginaAnterior A pagina que chamou o componente
     */
    public void inicializar(Familia familiaServico, Object paginaAnterior)
    {
        this.paginaAnterior = paginaAnterior;
        this.servico =
            this.catalogoManager.criarServicoDistribuicaoWrapperComBaseEmFamiliaServicoExistente(familiaServico);
        // A fresh map drops the labels of any service shown before.
        this.legenda = new HashMap<Long, String>();
        // Legenda sequencial (MP1, MP2, ...) para cada materia-prima do servico
        int count = 1;
        // Labels follow the iteration order of getProdutosMateriasPrimas: products with ids 7, 3
        // and 9 in that order get MP1, MP2 and MP3. A repeated id keeps its last label.
        for (Produto produto : this.servico.getProdutosMateriasPrimas())
        {
            this.legenda.put(produto.getId(), "MP" + count);
            count++;
        }
        // The service must be built before this, since the SIFARE check runs on it.
        this.possuiSistemaClienteReembolsavel =
            this.servico.containsSistemaCliente(this.catalogoManager
                .buscarSistemaCliente(SistemaClienteEnum.SIFARE));
    }

    public Object onActionFromVoltar()
    {
        return this.paginaAnterior;
    }

    /**
     * Columns are the label, the detailed description and the unit symbol, in that order.
     */
    public BeanModel getMateriasPrimasModel()
    {
        BeanModel model =
            ModelUtils.createEmptyModel(beanModelSource, Produto.class, resources);
        ModelUtils.add(model, "legenda", messages);
        model.add("descricaoDetalhada");
        model.add("unidadeMedida.sigla");
        return model;
    }

    public BeanModel getItensModel()
    {
        BeanModel model =
            ModelUtils.createEmptyModel(beanModelSource, ItemServicoDistribuicaoWrapper.class,
                resources);

        // Here the SIFARE code column is added every time, whatever the value of
        // possuiSistemaClienteReembolsavel.
        model.add("codigoSifare");

		model.add("objetoAquisicao.descricaoDetalhadaComTamanho");
        ModelUtils.add(model, "materiaPrima", messages);
        ModelUtils.add(model, "quantidadeMateriaPrima", messages);
        return model;
    }

    public List<MateriaPrima> getItemMateriaPrimaConformeItemServico()
    {
        // Sorting a copy leaves the item's own collection in its original order.
        List<MateriaPrima> result =
            new ArrayList<MateriaPrima>(this.itemAtual.getMateriasPrimasBeans());

        Collections.sort(result, new Comparator<MateriaPrima>()
        {

            @Override
            public int compare(MateriaPrima m1, MateriaPrima m2)
            {
                // Orders by the detailed description of each raw material's product, using
                // String.compareTo, so it is case-sensitive and a null description throws.
                // Collections.sort is stable, so raw materials with equal descriptions keep their
                // relative order.
                return m1.getProduto().getObjetoLicitacao().getDescricaoDetalhada()
                    .compareTo(m2.getProduto().getObjetoLicitacao().getDescricaoDetalhada());
            }
        });

        return result;
    }

    /*------ GETTERS AND SETTERS ------*/

    public Asset getCss()
    {
        return this.css;
    }

    public String getTipo()
    {
        // Uses the SERVICO constant, so the key is "enum.TipoObjetoLicitacao.SERVICO", not the
        // immediate-consumption one.
        return this.messages.get("enum.TipoObjetoLicitacao."+TipoObjetoLicitacao.SERVICO.name());
    }

    public ServicoDistribuicaoWrapper getServico()
    {
        return servico;
    }

    public ItemServicoDistribuicaoWrapper getItemAtual()
    {
        return itemAtual;
    }

    public void setItemAtual(ItemServicoDistribuicaoWrapper itemAtual)
    {
        this.itemAtual = itemAtual;
    }

    public Produto getMateriaPrimaAtual()
    {
        return this.materiaPrimaAtual;
    }

    public void setMateriaPrimaAtual(Produto materiaPrimaAtual)
    {
        this.materiaPrimaAtual = materiaPrimaAtual;
    }

    public MateriaPrima getItemMateriaPrimaAtual()
    {
        return itemMateriaPrimaAtual;
    }

    public void setItemMateriaPrimaAtual(MateriaPrima itemMateriaPrimaAtual)
    {
        this.itemMateriaPrimaAtual = itemMateriaPrimaAtual;
    }

    public Integer getItemMateriaPrimaAtualIndex()
    {
        return itemMateriaPrimaAtualIndex;
    }

    public void setItemMateriaPrimaAtualIndex(Integer itemMateriaPrimaIndex)
    {
        this.itemMateriaPrimaAtualIndex = itemMateriaPrimaIndex;
    }

    public boolean isCodigoSiasgInformado()
    {
        return dadoFoiInformado(this.servico.getCodigoSiasg());
    }

    public boolean isDescricaoSiasgInformada()
    {
        return dadoFoiInformado(this.servico.getDescricaoSiasg());
    }

    public boolean isDescricaoComplementarSiasgInformada()
    {
        return dadoFoiInformado(this.servico.getDescricaoComplementarSiasg());
    }

    public boolean isPossuiSistemaClienteReembolsavel()
    {
        return this.possuiSistemaClienteReembolsavel;
    }

    /**
     * Null, empty and whitespace-only strings all count as not informed.
     */
    private boolean dadoFoiInformado(String dado)
    {
        return dado != null && !dado.trim().isEmpty();
    }

    public String getQuantidadeItemMateriaPrimaAtual()
    {
        // Needs itemMateriaPrimaAtual set; the quantity is formatted for display by
        // BigDecimalFormatter.formatarComPontosDeMilhar.
        return BigDecimalFormatter.formatarComPontosDeMilhar(this.itemMateriaPrimaAtual.getQuantidade());
    }

    public String getLegendaValueByProduto()
    {
        // Returns null for a product id that inicializar did not label.
        return this.legenda.get(this.materiaPrimaAtual.getId());
    }

    public String getLegendaValueByItemMateriaPrima()
    {
        // Goes through the same map by way of the item raw material's product, so both grids show
        // the same label for a given product.
        return this.legenda.get(this.itemMateriaPrimaAtual.getProduto().getId());
    }
}
