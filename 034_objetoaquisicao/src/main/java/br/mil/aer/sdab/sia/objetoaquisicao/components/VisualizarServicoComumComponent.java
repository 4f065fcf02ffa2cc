/*
 * Base for a Tapestry component that shows a common service family read-only. inicializar keeps
 * the return page and builds a ServicoComumWrapper through CatalogoManager; the getters hand that
 * wrapper and three SIASG presence flags to the template, and the back action returns the stored
 * page. Unlike the product components, it has no item grid or item page.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.objetoaquisicao.Familia;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ServicoComumWrapper;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;

import org.apache.tapestry.Asset;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Classe base para componentes de visualizacao de Servico Comum.
 * 
 * @see VisualizarProdutoComumComponent
 */
public abstract class VisualizarServicoComumComponent
{

    @Inject
    @Path("classpath:scripts/manterobjetocomum.js")
    private Asset javaScript;

    @Inject
    @Path("classpath:styles/manterservicocomum.css")
    private Asset css;

    @Inject
    @Naming
    private CatalogoManager catalogoManager;

    @Inject
    private Messages messages;

    /**
     * Kept in the session and null until inicializar runs; getServico may return null then, and
     * the is methods throw.
     */
    @Persist
    private ServicoComumWrapper servico;

    @Persist
    private Object paginaAnterior;

    /**
     * Inicializa a pagina do componente
     * 
     * @param familiaServico - Familia de Objeto de Aquisicao do tipo Servico de Consumo Imediato.
     * @param paginaAnterior - Pagina a ser exibida ao voltar.
     */
    public void inicializar(Familia familiaServico, Object paginaAnterior)
    {
        this.paginaAnterior = paginaAnterior;
        // Each call replaces the service shown with the one built from the given family.
        this.servico = this.catalogoManager.criarServicoComumWrapper(familiaServico);
    }

    public Object onActionFromVoltar()
    {
        return this.paginaAnterior;
    }

    public Asset getJavaScript()
    {
        return javaScript;
    }

    public Asset getCss()
    {
        return css;
    }

    public String getTipo()
    {
        // The message key is built from the enum constant's name, giving
        // "enum.TipoObjetoLicitacao.SERVICO_CONSUMO_IMEDIATO".
        return this.messages.get("enum.TipoObjetoLicitacao."
                        + TipoObjetoLicitacao.SERVICO_CONSUMO_IMEDIATO.name());
    }

    public ServicoComumWrapper getServico()
    {
        return servico;
    }

    /**
     * True only when the value is non-null and has a character other than whitespace.
     */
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

    /**
     * Checks with trim, so a value made of spaces alone counts as not informed.
     */
    private boolean dadoFoiInformado(String dado)
    {
        return dado != null && !dado.trim().isEmpty();
    }

}
