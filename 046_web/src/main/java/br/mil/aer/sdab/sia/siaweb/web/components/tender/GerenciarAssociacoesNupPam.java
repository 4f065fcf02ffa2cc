/*
 * Tapestry component screen for one Tender held in the session as nup. It lists the
 * PurchaseRequests linked to that Tender, similar ones with no Tender, and similar ones linked to
 * other Tenders, and it sends the user to confirmation components to link or unlink them, or to
 * the CriarLicitacao component. A caller must first run one of the inicializar methods, which
 * clear form errors and store both the Tender and the page that Voltar returns to. Every list
 * getter and action handler then reads the persisted nup. Grid column models are rebuilt on each
 * read by gerarPamsBeanModel, and the formatted status and destination cells read the current row
 * from pamAtual.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;
import br.mil.aer.sdab.sia.tender.AssociacoesNupPamManager;
import br.mil.aer.sdab.sia.tender.ItemLicitacao;
import br.mil.aer.sdab.sia.tender.LicitacaoManager;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.wrappers.PamDaTelaGerenciarAssociacoesWrapper;
import br.mil.aer.sdab.sia.web.utils.ModelUtils;

import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.BeanModelSource;

public abstract class GerenciarAssociacoesNupPam {

    @Inject
    private ComponentResources resources;

    @Inject
    private Messages messages;

    @Inject
    private BeanModelSource beanModelSource;

    @Component(id = "gerenciarAssociacoesNupPam")
    private Form form;

    @Inject
    @Path("classpath:images/details.png")
    private Asset imgVisualizar;

    @Inject
    @Path("classpath:images/associar.png")
    private Asset imgAssociar;

    @Inject
    @Path("classpath:images/desassociar.png")
    private Asset imgDesassociar;

    @Inject
    @Path("classpath:styles/gerenciarassociacoesnuppam.css")
    private Asset css;

    @Inject
    @Path("classpath:js/gerenciarAssociacoesNupPam.js")
    private Asset javaScript;

    @Inject
    @Naming
    private TenderManager tenderManager;

    @Inject
    @Naming
    private AssociacoesNupPamManager associacoesNupPamManager;

    @Inject
    @Naming
    private PurchaseRequisitionManager pamManager;

    @Inject
    @Naming
    private LicitacaoManager licitacaoManager;

    /**
     * Persisted in the session so the Tender chosen by inicializar is still there in later action
     * and render requests; every manager call in this class takes it as input, and
     * onActionFromCriarLicitacao dereferences it, so it must be set before any action runs.
     */
    @Persist
    private Tender nup;

    // Usado em mais de um lugar
    @Persist
    private PamDaTelaGerenciarAssociacoesWrapper pamAtual;

    /**
     * Result of the Voltar action, set by both inicializar methods; it holds either the page
     * object passed by a caller or a page link to redirectToTasks.
     */
    @Persist
    private Object paginaAnterior;

    private Object paginaRetorno;

    /**
     * The local variable shadows the field, which is set inside inicializar(Tender); returning
     * null keeps the user on the current page, which then renders with the new Tender and a return
     * link to redirectToTasks.
     */
    public Object onActionFromAcaoPendente(Long idTender) {
        Tender nup = tenderManager.findTenderById(idTender);
        inicializar(nup);
        return null;
    }

    /**
     * Entry point for other pages: the returned component is the navigation result, so the caller
     * moves straight to this screen, and Voltar later leads back to the page it passed in.
     */
    public Object inicializar(Long idTender, Object paginaAnterior) {
        limpar();
        nup = tenderManager.findTenderById(idTender);
        this.paginaAnterior = paginaAnterior;
        return this;
    }

    public void inicializar(Tender nup) {
        limpar();
        this.nup = nup;
        // Page link to redirectToTasks built from this component's resources; it becomes the
        // Voltar target when the screen is opened through onActionFromAcaoPendente instead of by
        // another page.
        this.paginaAnterior = resources.createPageLink("redirectToTasks", true, false);
    }

    /**
     * Clears validation errors left on the form by an earlier request, so a new start shows no old
     * messages.
     */
    private void limpar() {
        form.clearErrors();
    }

    public abstract ConfirmarAssociacaoNup getConfirmarAssociacaoNup();

    public abstract ConfirmarDesassociacaoNup getConfirmarDesassociacaoNup();

    public abstract CriarLicitacao getCriarLicitacao();

    public Object onSubmitFromGerenciarAssociacoesNupPam() {
        return paginaRetorno;
    }

    public Object onActionFromAssociarPamSemNup(Long idPam) {
        PurchaseRequest pam = pamManager.findPurchaseRequestResolvendoLazy(idPam);
        return associarPamAoNup(pam);
    }

    /**
     * Same path as the handler above: two link ids lead to the same confirmation step.
     */
    public Object onActionFromAssociarPamComNup(Long idPam) {
        PurchaseRequest pam = pamManager.findPurchaseRequestResolvendoLazy(idPam);
        return associarPamAoNup(pam);
    }

    public Object onActionFromCriarLicitacao() {
        // Reloaded: a PAM unlinked on this screen is still in the NUP held in the session.
        nup = tenderManager.findTenderById(nup.getId());
        // This component is passed as the return target, so CriarLicitacao gets a way back here
        // along with the freshly loaded Tender.
        getCriarLicitacao().inicializar(nup, this);
        return getCriarLicitacao();
    }

    /**
     * Initializes the confirmation component with the current Tender, the chosen PurchaseRequest
     * and this component as the return target, then returns it so Tapestry renders it next.
     */
    private ConfirmarAssociacaoNup associarPamAoNup(PurchaseRequest pam) {
        getConfirmarAssociacaoNup().inicializar(nup, pam, this);
        return getConfirmarAssociacaoNup();
    }

    /**
     * The three numbered handlers below forward here, so the details links from different places
     * share one implementation, which a subclass supplies.
     */
    public abstract Object onActionFromVisualizarDetalhes(Long id);

    public Object onActionFromVisualizarDetalhes1(Long id) {
        return onActionFromVisualizarDetalhes(id);
    }

    public Object onActionFromVisualizarDetalhes2(Long id) {
        return onActionFromVisualizarDetalhes(id);
    }

    public Object onActionFromVisualizarDetalhes3(Long id) {
        return onActionFromVisualizarDetalhes(id);
    }

    public Object onActionFromDesassociarPam(Long id) {
        // Returns whatever the confirmation component's inicializar returns, unlike
        // associarPamAoNup, which returns the component itself.
        return getConfirmarDesassociacaoNup().inicializar(nup, pamManager.findPurchaseRequestResolvendoLazy(id), this);
    }

    public Object onActionFromVoltar() {
        return paginaAnterior;
    }

    /**
     * Each list getter runs its manager query on every call with no caching, and the isXEmpty
     * checks below run the same query again.
     */
    public List<PamDaTelaGerenciarAssociacoesWrapper> getPamsDoNup() {
        return associacoesNupPamManager.buscarPamsAssociadosAoNup(nup);
    }

    public List<PamDaTelaGerenciarAssociacoesWrapper> getPamsSemelhantesSemNup() {
        return associacoesNupPamManager.buscarPamsSemelhantesSemNupAssociado(nup);
    }

    public List<PamDaTelaGerenciarAssociacoesWrapper> getPamsSemelhantesDeOutrosNups() {
        return associacoesNupPamManager.buscarPamsSemelhantesDeOutrosNups(nup);
    }

    public List<ItemLicitacao> getItensQueSeraoDaLicitacao() {
        return licitacaoManager.criarItensLicitacaoPorNup(nup);
    }

    /**
     * Starts from an empty model so that only the listed columns appear, in this order; when
     * incluirNup is true, as for PurchaseRequests of other Tenders, a column with their Tender's
     * process number is added, and the actions column always comes last.
     */
    private BeanModel gerarPamsBeanModel(boolean incluirNup) {
        BeanModel model = ModelUtils
            .createEmptyModel(beanModelSource, PamDaTelaGerenciarAssociacoesWrapper.class, resources);

        model.add("numero");
        model.add("aplicacao");
        model.add("primeiroItem.description");
        ModelUtils.add(model, "statusFormatado", messages).sortable(true);
        model.add("naturezaDespesa.code");
        ModelUtils.add(model, "destinoFormatado", messages).sortable(true);

        if (incluirNup) {
            model.add("nup.uniqueProcessNumber");
        }
        ModelUtils.add(model, "acoes", messages);

        return model;

    }

    public boolean isPermitidaCriacaoLicitacao() {
        return tenderManager.nupPossuiPendenciaCriarLicitacao(nup);
    }

    public BeanModel getPamsDoNupModel() {
        return gerarPamsBeanModel(false);
    }

    public BeanModel getPamsSemelhantesSemNupModel() {
        return gerarPamsBeanModel(false);
    }

    public BeanModel getPamsSemelhantesDeOutrosNupsModel() {
        return gerarPamsBeanModel(true);
    }

    /**
     * Reads the grid's current row, so pamAtual must be set first; a status constant named X gives
     * the message key enum.PurchaseRequestStatus.X, and getDestinoFormatado builds its key the
     * same way.
     */
    public String getStatusFormatado() {
        return messages.get("enum.PurchaseRequestStatus." + pamAtual.getStatus().name());
    }

    public String getDestinoFormatado() {
        return messages.get("enum.SistemaClienteEnum." + pamAtual.getDestino().name());
    }

    public PamDaTelaGerenciarAssociacoesWrapper getPamAtual() {
        return pamAtual;
    }

    public void setPamAtual(PamDaTelaGerenciarAssociacoesWrapper pamAtual) {
        this.pamAtual = pamAtual;
    }

    public Tender getNup() {
        return nup;
    }

    /**
     * Largest int value, so a row limit bound to it never cuts a list short.
     */
    public int getQuantidadeMaximaRows() {
        return Integer.MAX_VALUE;
    }

    public boolean isPamDoNupEmpty() {
        return getPamsDoNup().isEmpty();
    }

    public boolean isPamSemNupEmpty() {
        return getPamsSemelhantesSemNup().isEmpty();
    }

    public boolean isPamDeOutrosNupsEmpty() {
        return getPamsSemelhantesDeOutrosNups().isEmpty();
    }

    public Asset getCss() {
        return css;
    }

    public Asset getJavaScript() {
        return javaScript;
    }

    public Asset getImgAssociar() {
        return imgAssociar;
    }

    public Asset getImgVisualizar() {
        return imgVisualizar;
    }

    public Asset getImgDesassociar() {
        return imgDesassociar;
    }

}
