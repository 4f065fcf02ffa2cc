package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.listeners.MessageScreenListener;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaCliente;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.CodigoSiasgDuplicadoException;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;
import br.mil.aer.sdab.sia.web.pages.MessageScreenVoltar;

import org.apache.tapestry.Asset;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Componente para edição dos dados SIASG do objeto de licitação do item.
 */
public abstract class EditarDadosSiasgComponent {

    /**
     * Not persisted, so it is null at the start of each request. The button handlers set it, and
     * the submit handler returns it afterwards. A null result re-renders the current page.
     */
    private Object proximaPagina;

    @Inject
    private Messages messages;

    @Inject
    @Path("classpath:styles/EditarDadosSiasgComponent.css")
    private Asset css;

    @Inject
    @Naming
    private CatalogoManager catalogoManager;

    @InjectPage
    private MessageScreenVoltar paginaMsg;

    @Persist
    private ObjetoLicitacao objetoLicitacao;

    @Persist
    private MessageScreenListener listenerVolta;

    @Persist
    private boolean edicaoItemReembolsavel;

    @Component(id = "editarDadosSiasgForm")
    private Form form;

    /**
     * Inicializa o componente com o objeto de licitação a ser editado.
     *
     * @param objetoLicitacao
     *            objeto de licitação em edição
     * @param listenerVolta
     *            listener para conduzir a página de volta
     */
    public void inicializar(
            final ObjetoLicitacao objetoLicitacao,
            final MessageScreenListener listenerVolta
            ) {

        this.objetoLicitacao = objetoLicitacao;
        this.listenerVolta = listenerVolta;

        // The item counts as reimbursable when its family includes the SIFARE client system.
        final SistemaCliente reembolsavel = this.catalogoManager.buscarSistemaCliente(SistemaClienteEnum.SIFARE);
        // Computed once here and persisted, so it stays fixed until inicializar is called again.
        this.edicaoItemReembolsavel = objetoLicitacao.getFamilia().containsSistemaCliente(reembolsavel);
        // Drops errors recorded during an earlier use of the form, so they do not reappear on a
        // new edit.
        this.form.clearErrors();
    }

    /**
     * Retorna a próxima página após o envio do formulário.
     */
    public Object onSubmitFromEditarDadosSiasgForm() {
        return this.proximaPagina;
    }

    /**
     * Componente invoca ação que deverá ser implementada por um componente filho.
     */
    public void onSelectedFromVisualizarDetalhesItem() {
        // Only records the destination; navigation happens when the submit handler returns it.
        this.proximaPagina = getPaginaVisualizacaoItem(this.objetoLicitacao);
    }

    /**
     * Deve ser implementado por componente filho para indicar a página para retorno ao visualizar item.
     *
     * @param objetoLicitacao
     *            objeto de licitação usado como parâmetro na página de origem.
     * @return página para retorno ao visualizar item.
     */
    public abstract Object getPaginaVisualizacaoItem(ObjetoLicitacao objetoLicitacao);

    /**
     * Salva o objeto de licitação.
     */
    public void onSelectedFromEditar() {
        validar();
        // Saves only when validar recorded no error. Otherwise proximaPagina stays null and the
        // form is shown again with the message.
        if (!this.form.getHasErrors()) {
            this.catalogoManager.atualizarObjetoLicitacao(this.objetoLicitacao);

            final String tituloMsg = this.messages.get("titulo-pagina");
            final String conteudoMsg = this.messages.get("dadosSiasgEditadosSucesso");
            this.paginaMsg.inicializarUsandoListener(tituloMsg, conteudoMsg, this.listenerVolta);
            this.proximaPagina = this.paginaMsg;
        }
    }

    private void validar() {
        try {
            this.catalogoManager.validarDadosSiasg(objetoLicitacao);
        } catch (final CodigoSiasgDuplicadoException e) {
            // A duplicate SIASG code becomes a form error instead of an exception, which blocks
            // the update in onSelectedFromEditar.
            this.form.recordError(this.messages.get("error.codigoSiasgDuplicado"));
        }
    }

    /**
     * Usa o listener para voltar para a página de origem.
     */
    public Object onActionFromCancelar() {
        // Relies on inicializar having stored a non-null listener.
        return this.listenerVolta.invocarPagina();
    }

    public ObjetoLicitacao getObjetoLicitacao() {
        return objetoLicitacao;
    }

    public void setObjetoLicitacao(final ObjetoLicitacao objetoLicitacao) {
        this.objetoLicitacao = objetoLicitacao;
    }

    public boolean isEdicaoItemReembolsavel() {
        return this.edicaoItemReembolsavel;
    }

    public Asset getCss() {
        return this.css;
    }
}
