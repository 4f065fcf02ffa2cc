package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.listeners.MessageScreenListener;
import br.mil.aer.sdab.sia.objetoaquisicao.EspecificacaoTecnica;
import br.mil.aer.sdab.sia.objetoaquisicao.Familia;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ProdutoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;
import br.mil.aer.sdab.sia.user.UserService;
import br.mil.aer.sdab.sia.web.components.ConfirmScreen;
import br.mil.aer.sdab.sia.web.pages.MessageScreenVoltar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.Link;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.upload.services.UploadedFile;

/**
 * Componente para inclusão/edição de um {@link EspecificacaoTecnica}.
 *
 */
public abstract class ManterEspecificacaoTecnicaComponent {

    @Inject
    @Naming
    private CatalogoManager catalogoManager;

    @Inject
    @Naming(mappedBy = "siauser/UserServiceBean/remote")
    private UserService userService;

    @Component(id = "manterEspecificacaoProdutoForm")
    private Form form;

    @Inject
    private Messages messages;

    @Inject
    private ComponentResources resources;

    /**
     * Persisted across requests; inicializar resets it so a file chosen in an earlier edit is not
     * reused.
     */
    @Persist
    private UploadedFile novoArquivo;

    /**
     * Not persisted, so it is null at the start of each request. The button handlers set it and
     * the submit handler returns it. Null re-renders the page with the form errors.
     */
    private Object nextPage;

    @Persist
    private EspecificacaoTecnica especificacaoTecnica;

    @Persist
    private boolean edicao;

    @Persist
    private Object paginaRetorno;

    @Persist
    private ProdutoDistribuicaoWrapper produto;

    @Persist
    private MessageScreenListener listener;

    @Persist
    private boolean remocaoPendente;

    /**
     * Deve ser implementado pela classe filha para que seja retornada uma instância da página de sucesso.
     *
     * @return página de sucesso da operação
     */
    public abstract MessageScreenVoltar getMensagemSucesso();

    /**
     * Deve ser implementado pela classe filha para que seja retornada uma instância da página de confirmação genérica.
     *
     * @return página de confirmação da operação
     */
    public abstract ConfirmScreen getConfirmScreen();

    /**
     * Deve ser implementado pela classe filha para que seja retornado o caminho da página atual.
     *
     * @return caminho da página atual
     */
    public abstract String getCaminhoPagina();

    /**
     * Inicializa esse componente.
     *
     * @param objetoLicitacao
     *            objeto de licitação associado ao ESPEC
     * @param paginaRetorno
     *            página de retorno
     */
    public void inicializar(
            final ObjetoLicitacao objetoLicitacao,
            final Object paginaRetorno) {
        // Only the family id is used. The specification edited is the one of the family's first
        // objeto de licitação, which need not be the one passed in.
        inicializar(objetoLicitacao.getFamilia().getId(), paginaRetorno);
    }

    /**
     * Inicializa esse componente com base no id da família passada.
     *
     * @param familiaId
     *            id da família do produto de distribuição
     * @param paginaRetorno
     *            página de retorno
     */
    public void inicializar(
            final Long familiaId,
            final Object paginaRetorno) {

        this.paginaRetorno = paginaRetorno;
        // These resets happen before the family check, so they are already applied when the
        // IllegalArgumentException is thrown.
        this.novoArquivo = null;
        // Cleared here, which is why the listener overload assigns its listener only after
        // delegating.
        this.listener = null;

        final Familia familia = catalogoManager.buscarFamiliaPorIdResolvendoLazy(familiaId);
        if (familia.ehDistribuicao()) {
            // A distribution family is expected to have at least one objeto de licitação. An empty
            // list throws IndexOutOfBoundsException.
            final ObjetoLicitacao objetoLicitacao = familia.getObjetosLicitacao().get(0);
            if (objetoLicitacao.temEspecificacaoTecnica()) {
                // edicao selects both the page title and the success message.
                edicao = true;
                especificacaoTecnica = objetoLicitacao.getEspecificacaoTecnica();
            } else {
                edicao = false;
                especificacaoTecnica = catalogoManager.criarEspecificacaoTecnica(objetoLicitacao);
            }
            produto = catalogoManager.criarProdutoDistribuicaoWrapper(familia);
        } else {
            // Only distribution families have a technical specification; any other family is
            // rejected.
            throw new IllegalArgumentException("Especificacao tecnica soh deve ser informada para objeto de distribuicao");
        }
    }

    /**
     * Inicializa esse componente usando um listener para a rotina de volta.
     *
     * @param listener
     *            listener e retorno
     * @param objetoLicitacao
     *            objeto de licitação associado ao ESPEC
     * @param paginaRetorno
     *            página de retorno
     */
    public void inicializar(
            final MessageScreenListener listener,
            final ObjetoLicitacao objetoLicitacao,
            final Object paginaRetorno) {

        inicializar(objetoLicitacao, paginaRetorno);
        // Must follow the delegate call, which sets listener to null.
        this.listener = listener;
    }

    /**
     * Formulário submetido.
     */
    public Object onSubmitFromManterEspecificacaoProdutoForm() {
        return this.nextPage;
    }

    /**
     * Salva o arquivo enviado pelo usuário. Em caso de sucesso, próxima página será uma tela de mensagem indicando que foi
     * salvo com suscesso.
     */
    public void onSelectedFromSalvar() {

        this.validar();
        if (this.form.getHasErrors()) {
            // Null keeps the user on the form with the recorded errors. Past this point, validar
            // guarantees that novoArquivo is non-null.
            this.nextPage = null;
            return;
        }

        // The file name and login are set on the persisted entity before saving, so they stay on
        // it even if the save fails.
        this.especificacaoTecnica.preencherNomeArquivo(this.novoArquivo.getFileName());
        this.especificacaoTecnica.setLoginUsuario(this.userService.findAuthUser().getLogin());
        try {
            // Keeps the instance returned by the save, so a later removal works on the saved
            // version.
            this.especificacaoTecnica = this.catalogoManager.salvarEspecificacaoTecnica(
                    this.especificacaoTecnica,
                    inputStreamToByteArray(this.novoArquivo.getStream()));

            String mensagemDetalhada = this.messages.get("inclusaoSucesso");
            if (this.isEdicao()) {
                mensagemDetalhada = this.messages.get("alteracaoSucesso");
            }

            // Without a listener, the success screen returns to paginaRetorno. Otherwise the
            // listener chooses the destination.
            if (this.listener == null) {
                this.nextPage = this.getMensagemSucesso().inicializarUsandoPaginaRetorno(
                        this.getTituloPagina(),
                        mensagemDetalhada,
                        this.paginaRetorno);
            } else {
                this.nextPage = this.getMensagemSucesso().inicializarUsandoListener(
                        this.getTituloPagina(),
                        mensagemDetalhada,
                        this.listener);
            }
        } catch (final IOException e) {
            // Only IOException from salvarEspecificacaoTecnica reaches here. Read failures of the
            // upload arrive as RuntimeException from inputStreamToByteArray.
            this.form.recordError(this.messages.get("error.naoFoiPossivelSalvarArquivo"));
            this.nextPage = null;
        }
    }

    /**
     * Solicita ao usuário a confirmação para remover o arquivo da especificação técnica.
     */
    public void onSelectedFromRemover() {

        // Page links with the answer as activation context, handled by onActivate: Tapestry 5.0.10
        // builds action links only while a page renders, not while this form submit is processed.
        final Link yesLink = resources.createPageLink(getCaminhoPagina(), false, "sim");
        final Link noLink = resources.createPageLink(getCaminhoPagina(), false, "nao");

        final String message = messages.format("confirm.removerArquivo", especificacaoTecnica.getNomeArquivo());

        this.getConfirmScreen().initialize(this.getTituloPagina(), message, yesLink, noLink);
        this.remocaoPendente = true;
        this.nextPage = this.getConfirmScreen();
    }

    /**
     * Resposta do usuário na tela de confirmação ("sim" ou "nao").
     */
    public Object onActivate(final String resposta) {
        final boolean confirmada = "sim".equals(resposta) && this.remocaoPendente;
        this.remocaoPendente = false;
        return confirmada ? this.onSim() : this.onNao();
    }

    /**
     * Usuário confirmou a exclusão do arquivo.
     *
     * @return página de retorno ou a página indicada pelo listener
     */
    public Object onSim() {
        // After removal, the destination follows the same rule as a successful save.
        this.catalogoManager.removerArquivoEspecificacao(this.especificacaoTecnica);
        if (this.listener == null) {
            return this.paginaRetorno;
        } else {
            return this.listener.invocarPagina();
        }
    }

    /**
     * Usuário cancelou a exclusão do arquivo.
     */
    public Object onNao() {
        // Null re-renders the page that holds this component, leaving the file untouched.
        return null;
    }

    /**
     * Converte o conteúdo do {@link InputStream} para array de bytes, lendo em blocos de 100KB.
     *
     * @param in
     *            o {@link InputStream} usado para conteúdo a ser lido
     * @return array de bytes com o conteúdo do {@link InputStream}.
     */
    private static byte[] inputStreamToByteArray(final InputStream in) {
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();

            // 100 * 1024 = 102400 bytes per read.
            final byte[] buffer = new byte[100 * 1024];
            int read = 0;

            do {
                read = in.read(buffer);
                // read returns -1 only at end of stream. A zero-byte read writes nothing and the
                // loop continues.
                if (read > 0) {
                    out.write(buffer, 0, read);
                }
            } while (read >= 0);

            out.close();

            return out.toByteArray();
        } catch (final IOException e) {
            // Wrapped unchecked, so it escapes the IOException catch in onSelectedFromSalvar. The
            // input stream is closed in the finally block.
            throw new RuntimeException(e);
        } finally {
            try {
                in.close();
            } catch (final IOException e) {
                // The content has already been read or the read error is reported above.
            }
        }
    }

    /**
     * Validação manual do arquivo ESPEC.
     */
    private void validar() {
        // valida o arquivo selecionado
        if (this.novoArquivo == null) {
            // Only the presence of a file is checked, not its size or type.
            this.form.recordError(this.messages.get("error.preenchimentoArquivoObrigatorio"));
        }
    }

    /**
     * Cancela a operação e volta para a página de origem.
     */
    public Object onActionFromCancelar() {
        return this.paginaRetorno;
    }

    /**
     * Formado o titulo da página de acordo com a modalidade: inclusão ou edição
     *
     * @return título da página
     */
    public String getTituloPagina() {
        return this.edicao ? this.messages.get("tituloPaginaAlteracao") : this.messages.get("tituloPaginaInclusao");
    }

    public Form getForm() {
        return this.form;
    }

    public boolean isInclusao() {
        return !this.isEdicao();
    }

    public boolean isEdicao() {
        return this.edicao;
    }

    public UploadedFile getNovoArquivo() {
        return this.novoArquivo;
    }

    public void setNovoArquivo(final UploadedFile novoArquivo) {
        this.novoArquivo = novoArquivo;
    }

    public void setForm(final Form form) {
        this.form = form;
    }

    public ProdutoDistribuicaoWrapper getProduto() {
        return this.produto;
    }

    public void setProduto(final ProdutoDistribuicaoWrapper produto) {
        this.produto = produto;
    }

    public EspecificacaoTecnica getEspecificacaoTecnica() {
        return this.especificacaoTecnica;
    }
}
