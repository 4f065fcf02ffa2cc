/*
 * Shows a purchase request as a form field: its items with formatted prices and totals, its
 * attachments, linked tasks, credit data and option selects, and lets the page delete items after
 * confirmation. setUp runs before each render. It rejects being both editable and in
 * reference-price mode, refreshes the signed-in user's division, creates a request when none was
 * bound, and reloads the request's attachments. Item-level getters read
 * currentPurchaseRequestItem, so they only work while that field has been set. Deleting an item
 * takes two steps: onActionFromDeleteItem stores the pending index in the session and returns the
 * subclass's ConfirmScreen, and responderRemocao later applies or discards the answer.
 */
package br.mil.aer.sdab.sia.purchaserequisition.components.web.components;

import br.com.dextra.tapestry.util.GenericSelectModel;
import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.accounting.AccountManager;
import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.document.AttachInfo;
import br.mil.aer.sdab.sia.document.AttachManager;
import br.mil.aer.sdab.sia.document.AttachType;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestItem;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;
import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.DivisaoService;
import br.mil.aer.sdab.sia.user.UserService;
import br.mil.aer.sdab.sia.web.components.ConfirmScreen;
import br.mil.aer.sdab.sia.web.components.StringMoneyTranslator;
import br.mil.aer.sdab.sia.web.encoder.EnumOptionalSelectEncoderModel;
import br.mil.aer.sdab.sia.web.utils.ModelUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.Link;
import org.apache.tapestry.SelectModel;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.annotations.SetupRender;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.corelib.base.AbstractField;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.ioc.services.PropertyAccess;
import org.apache.tapestry.services.BeanModelSource;
import org.apache.tapestry.services.FormSupport;
import org.apache.tapestry.services.Request;

/**
 * Componente utilizado para exibir um PAM e para fazer a edicao de um de seus itens de requisicao
 * de materiais para PAMs nao concluidos.
 *
 */
public abstract class ShowPurchaseRequest extends AbstractField {

    /**
     * Required binding from the containing page. setUp replaces a null binding with a new request
     * from the manager, and the total, status, credit and select getters all dereference it.
     */
    @Parameter(name = "purchaseRequest", required = true)
    private PurchaseRequest purchaseRequest;

    /**
     * Indica que esta na pagina de definir valores de referencia para itens de requisicao do PAM.
     */
    @Parameter(name = "addReferencePrice")
    private boolean addReferencePrice = false;

    /**
     * Indica que o PAM e editavel, portanto, novos itens de requisicao (sem preco) podem ser
     * adicionados ao PAM. Se esse atributo for verdadeiro, o atributo <code>addReferencePrice</code>
     * deve ser falso.
     */
    @Parameter(name = "editable")
    private Boolean isEditable = false;
    
    /**
     * Together with createMode, this picks the first context value of the link built in
     * onActionFromDeleteItemEditPam and drives isCreateOrEditMode. Both unbox this Boolean, so a
     * binding to null throws there.
     */
    @Parameter(name = "editMode")
    private Boolean editMode = false;

    @Parameter(name = "conferMode")
    private Boolean conferMode = false;

    @Parameter(name = "createMode")
    private Boolean createMode = false;

    @Parameter(name = "cantHaveAttachments", required = false)
    private boolean cantHaveAttachments = false;
    
    @Parameter(name = "associarTarefa")
    private boolean associarTarefa = false;

    @Inject
    private Request request;

    @Inject
    @Path("classpath:js/pam.js")
    private Asset pamJS;

    @Inject
    private ComponentResources resources;

    @Inject
    private Messages messages;

    @Inject
    private BeanModelSource beanModelSource;

    @Inject
    @Naming(mappedBy = "siauser/UserServiceBean/remote")
    private UserService userService;

    @Inject
    @Naming(mappedBy = "siauser/DivisaoServiceBean/remote")
    private DivisaoService sectionService;
    
    @Inject
    @Naming
    private AccountManager accountManager;

    /**
     * Persisted, but overwritten on every render from the authenticated user. processSubmission
     * copies its code into the request and skips that step when it is null.
     */
    @Persist
    private Divisao userSection;
    
    /**
     * Persisted task exposed to the template through getTarefaAtual and setTarefaAtual; no other
     * code in this class reads it.
     */
    @Persist
    private Tarefa tarefaAtual;
    
    /**
     * Not persisted, so it holds the item being rendered or submitted in the current request only.
     * getPrecoStr, getQuantidadeStr, getTotalItemStr, getInfoImg, getItemAttachInfos and
     * isPossivelEditarItens all throw NullPointerException while it is null.
     */
    private PurchaseRequestItem currentPurchaseRequestItem;

    @Inject
    @Naming
    private PurchaseRequisitionManager purchaseRequisitionManager;

    @Inject
    @Naming
    private AttachManager attachManager;

    @Inject
    private PropertyAccess access;

    /**
     * setUp replaces this instance at every render, so a translator kept in the session only lasts
     * from one render to the submission that follows it.
     */
    @Persist
    private StringMoneyTranslator stringMoneyTranslator = new StringMoneyTranslator();

    // Controla os anexos do PAM.
    @Persist
    private List<AttachInfo> attachInfos;

    /**
     * Row variable for the request-level attachment list; set and read only through its accessors.
     */
    private AttachInfo currentInfo;
    
 // Controla os anexos dos itens do PAM.
    @Persist
    private List<AttachInfo> itemAttachInfos;

    /**
     * Row variable for the attachment list of the current item, which getItemAttachInfos fills.
     */
    private AttachInfo currentItemAttachInfo;

    /**
     * Row index exposed through getIndex and setIndex. The delete actions receive their index as a
     * link context value and do not read this field.
     */
    private int index;

    @Inject
    @Path("classpath:images/info16.png")
    private Asset okInfoImg;

    @Inject
    @Path("classpath:images/wrong-info.png")
    private Asset wrongInfoImg;

    @Inject
    @Path("classpath:images/edit16.png")
    private Asset editImg;

    @Inject
    @Path("classpath:images/delete16.png")
    private Asset deleteImg;

    // Pagina para onde sera feito o redirect depois de adicionado um anexo
    @Persist
    private Link nextPage;

    /**
     * Persisted form reference, exposed through its accessors and not otherwise used in this
     * class.
     */
    @Persist
    private Form purchaseRequestForm;
    
    @Inject
    @Path("classpath:css/selecaoTarefa.css")
    private Asset css;
    
    /**
     * Yes/No answer from the task select. onSelectedFromSelecionarPossuiTarefa turns it into the
     * request's boolean flag.
     */
    @Persist
    private YesNo possuiTarefaAssociada;

    // Indice cuja remocao aguarda resposta na tela de confirmacao.
    @Persist
    private String remocaoPendente;
    
    @SetupRender
    public void setUp() {
        // A fresh translator on each render keeps conversions from an earlier render from carrying
        // over.
        stringMoneyTranslator = new StringMoneyTranslator();

        // The two modes exclude each other. Rendering with both set fails immediately instead of
        // drawing a page that mixes item editing and reference prices.
        if (isEditable && isAddReferencePrice()) {
            throw new RuntimeException(
                    "Ou o pam eh editavel, ou esta na fase de adicionar preco de referencia.");
        }

        // Read again on every render, so a session that outlives a change of the user's division
        // picks up the new one.
        userSection = userService.findAuthUser().getDivisao();

        // A missing binding gets a new, unsaved request, so the getters below never see null here.
        if (purchaseRequest == null) {
            purchaseRequest = purchaseRequisitionManager.createPurchaseRequest();
        }

        // A request without an id has no stored attachments to look up. In that case attachInfos
        // keeps whatever value the session already holds.
        if (purchaseRequest.getId() != null) {
            attachInfos = attachManager.findAttachInfo(AttachType.PURCHASE_REQUEST,
                    purchaseRequest.getId().toString());
        }
    }
    
    /**
     * Método chamado quando o usuário seleciona uma opção referente a associar o PAM a uma tarefa 
     * ou não
     */
    public void onSelectedFromSelecionarPossuiTarefa() {
        // YES maps to true; NO or a null selection both map to false.
        purchaseRequest.setPossuiTarefaAssociada(this.possuiTarefaAssociada == YesNo.YES);
        // Clears the data of the branch that was not chosen: a request with tasks carries no
        // justification, and one without tasks gets an empty task list.
        if(purchaseRequest.isPossuiTarefaAssociada()) {
            purchaseRequest.setJustificativaSemTarefa(null);
            
        } else {
            purchaseRequest.setTarefasAssociadas(new ArrayList<Tarefa>());
            
        }
    }
    
    /**
     * Returning null keeps the user on the current page, which Tapestry then renders again.
     */
    public Object onActionFromVolteParaCa() {
        return null;
    }
    
    public String getPrecoStr() {
        // Formats the current item's base price in the Brazilian style through the shared money
        // converter.
        return StringMoneyConverter.moneyToPtBRFormat(currentPurchaseRequestItem.getBasePrice());
    }
    
    public String getQuantidadeStr() {
        return BigDecimalFormatter.formatarComPontosDeMilhar(currentPurchaseRequestItem.getQuantity().getAmount());
    }
    
    public String getTotalItemStr() {
        // The item cost is wrapped in Money so it can use the same pt-BR formatter as the unit
        // price.
        return StringMoneyConverter.moneyToPtBRFormat(new Money(currentPurchaseRequestItem.getCost()));
    }
    
    public String getTotalPamStr() {
        // Whole-request total, formatted the same way as the item totals.
        return StringMoneyConverter.moneyToPtBRFormat(new Money(purchaseRequest.getCost()));
    }

    @Override
    protected void processSubmission(String elementName) {
        for (PurchaseRequestItem item : purchaseRequest.getPurchaseRequestItems()) {
            if (item.isSpecifiable()) {
                break;
            }
        }

        // Runs on every submission, so the request always carries the division of the user who
        // last rendered the form, provided one was found.
        if (userSection != null) {
            purchaseRequest.setSectionCode(userSection.getCode());
        }
    }

    /**
     * Obtem o modelo para criar a lista com os anexos.
     *
     * @return BeanModel
     */
    public BeanModel getAttachInfosModel() {
        // Passing false keeps read-only properties in the model. The remove call below then trims
        // it to the columns meant to be shown.
        BeanModel beanModel = beanModelSource.create(AttachInfo.class, false, resources);

        // Exibe somente os campos relevantes
        beanModel.remove("id", "type", "param", "intervaloPaginas");

        return beanModel;
    }

    

    public Link onActionFromAddAttach(String itemId) {
        // The link takes the item id and the request id as context values. It is also stored in
        // the session-scoped nextPage so it is still available after the attach page is done.
        nextPage = resources.createPageLink("RedirectToAttach", false,
                itemId, purchaseRequest.getId());
        return nextPage;
    }

    public Link onActionFromSeeAttach(Long id) {
        // The attachment id is the only context value of the download page link.
        return resources.createPageLink("document/download", false, id);
    }


    public void onSelectedFromAddPurchaseRequestItems() {
    }

    public BeanModel getTarefaModel() {
        // Starts from an empty model so only the four columns added below appear, in this order.
        // Two of them are nested property paths, and sorting is switched off on all of them.
        BeanModel model = ModelUtils.createEmptyModel(beanModelSource, Tarefa.class, resources);
        model.add("descricao").sortable(false);
        model.add("divisao.code").sortable(false);
        model.add("planoOrcamentario.descricao").sortable(false);
        model.add("custoPlanejadoFormatado").sortable(false);
        return model;
    }

    /**
     * Carrega um selectModel com todas as naturezas de despesa, preservando a ordem que foi dada, e
     * localiza a Natureza de despesa antiga para selecionar como default.
     */
    public GenericSelectModel<ExpenditureNature> getExpenditureNaturesModel() {
        // Options are labelled by code and identified by id, and the request's current nature is
        // passed as the default selection.
        return new GenericSelectModel<ExpenditureNature>(
                accountManager.findAllExpenditureNatures(), ExpenditureNature.class, "code", "id",
                access, true, purchaseRequest.getExpenditureNature());
    }
    
    /**
     * Monta o model para selecionar os tipos de Sistema Cliente
     */
    public SelectModel getSistemaClienteModel() {
    	// Lists every SistemaClienteEnum constant, with the request's current value preselected.
    	return new EnumOptionalSelectEncoderModel(SistemaClienteEnum.class, messages, SistemaClienteEnum.values(), purchaseRequest.getSistemaCliente());
    }
    
    /**
     * Model com as opções de possuir ou não tarefa associada ao PAM
     */
    public SelectModel getPossuiTarefaAssociadaModel() {
        // The preselected option comes from the request's stored flag rather than from the
        // possuiTarefaAssociada field, so the select reflects what was saved.
        YesNo opcaoSelecionada = this.purchaseRequest.isPossuiTarefaAssociada() ? YesNo.YES : YesNo.NO;
        return new EnumOptionalSelectEncoderModel(YesNo.class, this.messages, YesNo.values(), opcaoSelecionada, false);
    }

    /**
     * Getters and Setters.
     */
    public PurchaseRequest getPurchaseRequest() {
        return purchaseRequest;
    }

    public void setPurchaseRequest(PurchaseRequest purchaseRequest) {
        this.purchaseRequest = purchaseRequest;
    }

    public PurchaseRequestItem getCurrentPurchaseRequestItem() {
        return currentPurchaseRequestItem;
    }

    public void setCurrentPurchaseRequestItem(PurchaseRequestItem currentPurchaseRequestItem) {
        this.currentPurchaseRequestItem = currentPurchaseRequestItem;
    }

    public boolean isEditable() {
        // Unboxes the Boolean; a null binding throws here.
        return isEditable;
    }

    public Boolean getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(Boolean isEditable) {
        this.isEditable = isEditable;
    }

    public Divisao getUserSection() {
        return userSection;
    }

    public void setUserSection(Divisao userSection) {
        this.userSection = userSection;
    }

    public boolean isAddReferencePrice() {
        return addReferencePrice;
    }

    public void setAddReferencePrice(boolean addReferencePrice) {
        this.addReferencePrice = addReferencePrice;
    }

    public StringMoneyTranslator getStringMoneyTranslator() {
        return stringMoneyTranslator;
    }

    public void setStringMoneyTranslator(StringMoneyTranslator stringMoneyTranslator) {
        this.stringMoneyTranslator = stringMoneyTranslator;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
    
    public YesNo getPossuiTarefaAssociada() {
        return possuiTarefaAssociada;
    }

    
    public void setPossuiTarefaAssociada(YesNo possuiTarefaAssociada) {
        this.possuiTarefaAssociada = possuiTarefaAssociada;
    }

    public List<AttachInfo> getAttachInfos() {
        return attachInfos;
    }

    public void setAttachInfos(List<AttachInfo> attachInfos) {
        this.attachInfos = attachInfos;
    }

    public AttachInfo getCurrentInfo() {
        return currentInfo;
    }

    public void setCurrentInfo(AttachInfo currentInfo) {
        this.currentInfo = currentInfo;
    }
    public List<AttachInfo> getItemAttachInfos() {
        // Queries the attachment manager on every call, once per rendered item, keyed by the item
        // id as text. A null item id throws.
        itemAttachInfos = attachManager.findAttachInfo(AttachType.PURCHASE_REQUEST_ITEM, currentPurchaseRequestItem.getId().toString());
        return itemAttachInfos;
    }

    public void setItemAttachInfos(List<AttachInfo> itemAttachInfos) {
        this.itemAttachInfos = itemAttachInfos;
    }
    public AttachInfo getCurrentItemAttachInfo() {
        return currentItemAttachInfo;
    }

    public void setCurrentItemAttachInfo(AttachInfo currentItemAttachInfo) {
        this.currentItemAttachInfo = currentItemAttachInfo;
    }

    public Link getNextPage() {
        return nextPage;
    }

    public void setNextPage(Link nextPage) {
        this.nextPage = nextPage;
    }

    public boolean isCantHaveAttachments() {
        return cantHaveAttachments;
    }

    public void setCantHaveAttachments(boolean cantHaveAttachments) {
        this.cantHaveAttachments = cantHaveAttachments;
    }

    public boolean isAssociated() {
        // Throws NullPointerException when the request has no status.
        return purchaseRequest.getStatus().equals(PurchaseRequestStatus.ASSOCIATED);
    }

    public String getTenderNumber() {
        return purchaseRequisitionManager.findTenderByPurchaseRequest(purchaseRequest);
    }

    public String getCreditContainer() {
        // Returns the description of the related container's expenditure purpose, or null when the
        // request has no related container.
        if (purchaseRequest.getRelatedCreditContainer() != null) {
            return purchaseRequest.getRelatedCreditContainer().getExpenditurePurpose()
                    .getDescription();
        }
        return null;
    }

    public String getAvailableCredit() {
        // The manager loads the container together with its notes. Its available credit is taken
        // up to the current year from the system clock and returned as text, or null when there is
        // no container.
        CreditContainer relatedCreditContainer = purchaseRequisitionManager.getCreditContainerWithNotes(purchaseRequest);
        if (relatedCreditContainer != null) {
            return relatedCreditContainer.getAvailableCreditUpTo(Calendar.getInstance().get(Calendar.YEAR)).toString();
        }
        return null;
    }

    public Asset getInfoImg() {
        // An item with no objetoLicitacao gets the wrong-info icon; every other item gets the
        // normal info icon.
        return currentPurchaseRequestItem.getObjetoLicitacao() == null ? wrongInfoImg : okInfoImg;
    }

    public Asset getPamJS() {
        return pamJS;
    }

    public Asset getWrongInfoImg() {
        return wrongInfoImg;
    }

    public Boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(Boolean editMode) {
        this.editMode = editMode;
    }

    public Object onActionFromDeleteItemEditPam(int index) {
        // createMode takes precedence over editMode, and with neither set the segment is an empty
        // string. For example, createMode false, editMode true and index 2 give the context
        // ("edit", 2).
        return resources.createPageLink("addRequestItems", false, new Object[] {createMode ? "create"
                : (editMode ? "edit" : ""), index});
    }

    public Object onActionFromDeleteItem(int index) {
        // The yes link carries the index, so the confirmation removes the same position that was
        // shown. Page links to this page with the answer in the parameter "removerItem", handed on
        // by the page's onActivate to responderRemocao: Tapestry 5.0.10 builds action links only
        // while a page renders, not in this action.
        Link yesLink = resources.createPageLink(resources.getPageName(), false);
        yesLink.addParameter("removerItem", String.valueOf(index));
        Link noLink = resources.createPageLink(resources.getPageName(), false);
        noLink.addParameter("removerItem", "nao");
        String title = messages.get("confirmDelete-title");
        // get(index) throws IndexOutOfBoundsException when the list has changed and no longer
        // holds that position. The item description is placed into the confirmation message.
        String message = messages.format("confirmDelete-message", getPurchaseRequest()
                .getPurchaseRequestItems().get(index).getDescription());
        getConfirmScreen().initialize(title, message, yesLink, noLink);
        // Stored last, after the screen is set up. responderRemocao only removes an item when the
        // answer equals this value.
        remocaoPendente = String.valueOf(index);
        return getConfirmScreen();
    }

    /**
     * Each concrete subclass supplies the confirmation screen that it returns.
     */
    protected abstract ConfirmScreen getConfirmScreen();

    public Object onYesDelete(int index) {
        // remove(int) shifts every following item down one position, which is why the pending
        // index check in responderRemocao matters.
        getPurchaseRequest().getPurchaseRequestItems().remove(index);
       return null;
    }

    public Object onNoDelete() {
        return null;
    }

    /**
     * Resposta do usuário na tela de confirmação (parâmetro "removerItem": o índice do item ou
     * "nao"), entregue pelo onActivate da página. Retorna se havia resposta.
     */
    public boolean responderRemocao() {
        String resposta = request.getParameter("removerItem");
        if ("nao".equals(resposta)) {
            onNoDelete();
        } else if (resposta != null && resposta.equals(remocaoPendente)) {
            onYesDelete(Integer.parseInt(resposta));
        }
        // Any answer clears the pending index, so reloading the same yes link cannot remove a
        // second item.
        if (resposta != null) {
            remocaoPendente = null;
        }
        return resposta != null;
    }

    public Asset getEditImg() {
        return editImg;
    }

    public void setEditImg(Asset editImg) {
        this.editImg = editImg;
    }

    public Asset getDeleteImg() {
        return deleteImg;
    }

    public void setDeleteImg(Asset deleteImg) {
        this.deleteImg = deleteImg;
    }

    public Boolean getCreateMode() {
        return createMode;
    }

    public void setCreateMode(Boolean createMode) {
        this.createMode = createMode;
    }

    public Boolean getConferMode() {
        return conferMode;
    }

    public void setConferMode(Boolean conferMode) {
        this.conferMode = conferMode;
    }

    /**
     * Retorna a URL do catalogo do sistema
     * @return url do catalago
     */
    public String getLinkCatalogo() {
        String str = request.getContextPath();
        // "/sia/purchaserequisition" becomes "/sia/objetoaquisicao". Without "/purchaserequisition"
        // the catalog is a page of the same application: "/sia/catalogo/consultarcatalogo".
        int end = str.indexOf("/purchaserequisition");
        // indexOf finds the first occurrence of "/purchaserequisition", and everything from that
        // point on is dropped; "/sia/purchaserequisition/x" also becomes "/sia/objetoaquisicao".
        return end < 0 ? str + "/catalogo/consultarcatalogo" : str.substring(0, end) + "/objetoaquisicao";
    }

    public Form getPurchaseRequestForm() {
        return purchaseRequestForm;
    }

    public void setPurchaseRequestForm(Form purchaseRequestForm) {
        this.purchaseRequestForm = purchaseRequestForm;
    }

    /**
     * Verifica se o pam esta no estado de criacao ou edicao
     * @return true: create ou edit mode, false: caso contrario 
     */
    public boolean isCreateOrEditMode(){
        
        // Unboxes both Booleans, and editMode is only read when createMode is false.
        return createMode || editMode;
    }

    public boolean isAssociarTarefa() {
        return associarTarefa;
    }

    
    public void setAssociarTarefa(boolean associarTarefa) {
        this.associarTarefa = associarTarefa;
    }
    
    /**
     * Caso o item seja baseado no catalogo, é possivel visualizar e
     * remover itens
     */
    public boolean isPossivelEditarItens(){
        // Items can only be changed when they come from the catalog (they have an objetoLicitacao)
        // and the component itself is editable.
        return this.currentPurchaseRequestItem.getObjetoLicitacao() != null && isEditable();
    }

    
    public Tarefa getTarefaAtual() {
        return tarefaAtual;
    }
    
    public void setTarefaAtual(Tarefa tarefaAtual) {
        this.tarefaAtual = tarefaAtual;
    }
    
    public Asset getCss() {
        return css;
    }
    
    public void setCss(Asset css) {
        this.css = css;
    }
    
}
