/*
 * Abstract note-order search component. The user fills a session-held NoteOrderFilters, can detour
 * to tender or supplier choosers to set those fields, runs a query, and then selects or deletes a
 * result. Filters, results, the caller's listener and the flags are kept across requests with
 * @Persist, while returnPage and currentNoteOrder are plain fields. Button handlers set
 * returnPage, and the result form's submit handler returns it as the navigation target. Subclasses
 * provide the chooser components, the return link name and the status every query is limited to.
 */
package br.mil.aer.sdab.sia.noteorder.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderFilters;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
import br.mil.aer.sdab.sia.noteorder.NoteOrderStatus;
import br.mil.aer.sdab.sia.noteorder.StatusRecebimentoEmpenho;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.web.EnumOptionalSelectModel;
import br.mil.aer.sdab.sia.web.components.ChooseListener;
import br.mil.aer.sdab.sia.web.components.ConfirmScreen;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.tapestry.Block;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.Link;
import org.apache.tapestry.PropertyConduit;
import org.apache.tapestry.SelectModel;
import org.apache.tapestry.annotations.Id;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.BeanModelSource;
import org.apache.tapestry.services.PropertyConduitSource;
import org.apache.tapestry.util.AbstractSelectModel;

/**
 * Componente responsável pela seleção de um empenho utilizando os filtros disponíveis.
 *
 */
public abstract class Choose {

    /**
     * Sets the chosen supplier on the same filters object this component holds, so the search form
     * shows it after the chooser sends the user back.
     */
    private static class SupplierChooseListener implements ChooseListener<Supplier>{

        private static final long serialVersionUID = 4400529352065003080L;

        private NoteOrderFilters filters;
        private String returnValue;

        public SupplierChooseListener(NoteOrderFilters filters, String returnValue) {
            this.filters = filters;
            this.returnValue = returnValue;
        }

        public Object invokeResult(Supplier result, ComponentResources resources) {
            filters.setSupplier(result);
            return resources.createPageLink(returnValue, true);
        }

    }

    /**
     * Same pattern for tenders: the chosen tender goes into the shared filters before the link
     * back is returned.
     */
    private static class TenderChooseListener implements ChooseListener<Tender>{

        private static final long serialVersionUID = 4400529352065003080L;

        private NoteOrderFilters filters;
        private String returnValue;

        public TenderChooseListener(NoteOrderFilters filters, String returnValue) {
            this.filters = filters;
            this.returnValue = returnValue;
        }

        public Object invokeResult(Tender result, ComponentResources resources) {
            filters.setTender(result);
            return resources.createPageLink(returnValue, true);
        }

    }

    /**
     * Combined with the current order's available items in isNaoEstaLiquidadeEEstaNaConsulta.
     */
    @Persist
    private boolean incluirEmpenhoAvulso = false;

    @Inject
    @Naming
    private NoteOrderManager noteOrderManager;

    @Inject
    private PropertyConduitSource propertyConduitSource;

    @Inject
    @Id("emptyNoteOrders")
    private Block emptyNoteOrders;

    /**
     * This stays null until onActivate creates it, and clearSession sets it back to null.
     */
    @Persist
    private List<NoteOrder> result;

    @Persist
    private NoteOrderFilters noteOrderFilters;

    /**
     * The caller must set this with setListener before sending the user here, because
     * onActionFromSelect calls it without a null check.
     */
    @Persist
    private ChooseListener<NoteOrder> listener;

    @Inject
    private Messages messages;

    @Inject
    private ComponentResources resources;

    @Inject
    private BeanModelSource noteOrderModelSource;

    /**
     * This is set for each row while the results render; the getCurrentX getters and
     * getExpenditureNature read it, so they only make sense during that iteration.
     */
    private NoteOrder currentNoteOrder;

    /**
     * This is not persisted. Null means the submit returns null and the current page is shown
     * again, while a chooser component here makes Tapestry go to that component's page.
     */
    private Object returnPage;

    /**
     * When true, this forces the A_LIQUIDAR receiving status both in the query filters and in what
     * the status select displays.
     */
    @Persist
    private boolean aLiquidarOnly;

    public abstract ConfirmScreen getConfirmScreen();

    /**
     * Creates empty state only when missing, so filters and results from earlier requests survive
     * and later handlers can dereference them.
     */
    public void onActivate() {
        if (result == null) {
            result = new ArrayList<NoteOrder>();
        }

        if (noteOrderFilters == null) {
            noteOrderFilters = new NoteOrderFilters();
        }

    }

    /**
     * Drops all persisted search state, so the next visit starts with fresh filters, no results
     * and no listener.
     */
    public void clearSession() {
        result = null;
        noteOrderFilters = null;
        listener = null;
    }

    /**
     * Button selected events fire before the form's submit event, so this returns whatever the
     * clicked button's handler put in returnPage.
     */
    public Object onSubmitFromResultForm() {
        return returnPage;
    }

    /**
     * Gives the tender chooser a listener bound to the current filters and to the subclass's
     * return link, then makes the chooser the navigation target.
     */
    public void onSelectedFromChooseTender() {

        br.mil.aer.sdab.sia.tender.web.components.Choose choose = getTenderChoose();
        choose.setListener(new TenderChooseListener(noteOrderFilters, getReturnPageLink()));
        returnPage = choose;
    }

    /**
     * Clearing a filter keeps the user on this page, because returnPage is null.
     */
    public void onSelectedFromLimparTender() {
        noteOrderFilters.setTender(null);
        returnPage = null;
    }

    public void onSelectedFromLimparSupplier() {
        noteOrderFilters.setSupplier(null);
        returnPage = null;
    }

    public void onSelectedFromChooseSupplier() {

        br.mil.aer.sdab.sia.supplier.web.components.Choose choose = getSupplierChoose();
        choose.setListener(new SupplierChooseListener(noteOrderFilters, getReturnPageLink()));
        returnPage = choose;
    }

    /**
     * The order of steps matters: the status filter is forced first, then the subclass's
     * note-order status is applied, and only then is the query run.
     */
    public void onSelectedFromConsultar() {
        if (isALiquidarOnly()) {
            noteOrderFilters.setStatusRecebimentoEmpenho(StatusRecebimentoEmpenho.A_LIQUIDAR);
        }
        noteOrderFilters.setNoteOrderStatus(getNoteOrderStatus());

        result = noteOrderManager.findNoteOrders(noteOrderFilters);

        // A_LIQUIDAR results keep only CONFIRMED orders with at least one available item whose
        // remaining is above zero. A confirmed order with remainings 0 and 2 stays, while one with
        // all zeros, or any unconfirmed order, is dropped. Matches are collected in toRemove and
        // removed after the loop so the list is not changed while it is being iterated.
        if (getStatusRecebimentoEmpenho() != null &&
            getStatusRecebimentoEmpenho().equals(StatusRecebimentoEmpenho.A_LIQUIDAR.name())){
            List<NoteOrder> toRemove = new ArrayList<NoteOrder>();
            for (NoteOrder n : result){
                if (!n.getStatus().equals(NoteOrderStatus.CONFIRMED)){
                    //Se não estiver confirmado sempre remove da lista
                    toRemove.add(n);
                } else {
                    //Se estiver confirmado verifica se todos os itens estão liquidados
                    boolean remove = true;
                    for (NoteOrderItem item : n.getAvailableItems()){
                        if (item.getRemaining().doubleValue() > 0){
                            remove = false;
                            break;
                        }
                    }
                    if (remove){
                        toRemove.add(n);
                    }
                }
            }
            result.removeAll(toRemove);
        }

        // Orders are sorted by the natural order of their receiving status, and Collections.sort
        // is stable, so orders with equal status keep the query's order.
        Collections.sort(result, new Comparator<NoteOrder>() {

            public int compare(NoteOrder o1, NoteOrder o2) {
                return o1.getStatusRecebimento().compareTo(o2.getStatusRecebimento());
            }

        });

        // Leaving returnPage null re-renders this page with the new results.
        returnPage = null;
    }

    public SelectModel getModalidadeLicitacaoModel() {
        return new EnumOptionalSelectModel(messages, TenderProcessType.values());
    }

    /**
     * Translates the filter enum to its name for the select, with null meaning no choice.
     */
    public String getModalidadeLicitacao() {
        TenderProcessType modalidadeLicitacao = noteOrderFilters.getTenderProcessType();

        return modalidadeLicitacao == null ? null : modalidadeLicitacao.name();
    }

    /**
     * A null or blank value clears the filter, and any other text must match a TenderProcessType
     * name exactly, or valueOf throws IllegalArgumentException.
     */
    public void setModalidadeLicitacao(String modalidadeLicitacao) {
        TenderProcessType value = null;

        if (modalidadeLicitacao != null && modalidadeLicitacao.trim().length() > 0) {
            value = TenderProcessType.valueOf(modalidadeLicitacao);
        }

        noteOrderFilters.setTenderProcessType(value);
    }

    /**
     * Only these three client systems are offered, not every SistemaClienteEnum value.
     */
    public SelectModel getSistemaClienteModel() {
        EnumOptionalSelectModel<SistemaClienteEnum> ret = new EnumOptionalSelectModel<SistemaClienteEnum>(
                messages, new SistemaClienteEnum[]{SistemaClienteEnum.CONSUMO,SistemaClienteEnum.PROVISAO,SistemaClienteEnum.SIFARE});
        return ret;
    }

    public String getSistemaCliente() {
        SistemaClienteEnum element = noteOrderFilters.getSistemaCliente();

        return element == null ? null : element.name();
    }

    public void setSistemaCliente(String elementName) {
        SistemaClienteEnum value = null;

        if (elementName != null && elementName.trim().length() > 0) {
            value = SistemaClienteEnum.valueOf(elementName);
        }

        noteOrderFilters.setSistemaCliente(value);
    }

    public SelectModel getStatusRecebimentoEmpenhoModel() {
        return new EnumOptionalSelectModel(messages, StatusRecebimentoEmpenho.values());
    }

    /**
     * With aLiquidarOnly set, the select always shows A_LIQUIDAR whatever the filter holds.
     */
    public String getStatusRecebimentoEmpenho() {
        if(isALiquidarOnly()){
            return StatusRecebimentoEmpenho.A_LIQUIDAR.name();
        }
        StatusRecebimentoEmpenho element = noteOrderFilters.getStatusRecebimentoEmpenho();

        return element == null ? null : element.name();
    }

    /**
     * A blank value clears the receiving-status filter, and unknown names make valueOf throw.
     */
    public void setStatusRecebimentoEmpenho(String elementName) {
        StatusRecebimentoEmpenho value = null;

        if (elementName != null && elementName.trim().length() > 0) {
            value = StatusRecebimentoEmpenho.valueOf(elementName);
        }

        noteOrderFilters.setStatusRecebimentoEmpenho((value));
    }

    /**
     * When the id is found, the order goes to the caller's listener and its result becomes the
     * navigation target. The session is cleared either way, and an unknown id returns null, which
     * re-renders this page.
     */
    public Object onActionFromSelect(Long id) {
        NoteOrder noteOrder = noteOrderManager.findNoteOrder(id);

        Object invokeResult = null;

        if (noteOrder != null) {
            invokeResult = listener.invokeResult(noteOrder, resources);
            clearSession();
        } else {
            clearSession();
        }

        return invokeResult;
    }

    /**
     * Builds yes and no action links that carry the id and trigger onYesDelete and onNoDelete.
     * Returning the initialized confirm screen component makes Tapestry show it.
     */
    public Object onActionFromRemover(Long id){
        Link yesLink = resources.createActionLink("yesDelete", false, id);
        Link noLink = resources.createActionLink("noDelete", false, id);

        String title = messages.get("confirmDelete-title");
        NoteOrder noteOrder = noteOrderManager.findNoteOrder(id);
        String message = messages.format("confirmDelete-message", noteOrder.getNumber());

        getConfirmScreen().initialize(title, message, yesLink, noLink);

        return getConfirmScreen();
    }

    /**
     * After deleting, the query is rerun with the current filters so the removed order leaves the
     * list, and returning null stays on this page.
     */
    public Object onYesDelete(Long id){
        noteOrderManager.removeNoteOrder(noteOrderManager.findNoteOrder(id));
        onSelectedFromConsultar();
        return null;
    }

    public Object onNoDelete(){
        return null;
    }

    public AbstractSelectModel getAssociadoAContratoModel() {
        return new EnumOptionalSelectModel(messages, YesNo.values());
    }

    /**
     * Starts from the generated NoteOrder model, removes every property, and then adds only these
     * columns in display order, none of them sortable. The expenditureNature and select columns
     * both read the id property.
     */
    public BeanModel getNoteOrderModel() {
        BeanModel model = noteOrderModelSource.create(NoteOrder.class, false, resources);

        List<String> propertyNames = model.getPropertyNames();
        model.remove(propertyNames.toArray(new String[propertyNames.size()]));

        PropertyConduit conduit = propertyConduitSource.create(NoteOrder.class, "number");
        model.add("number", conduit).sortable(false);

        conduit = propertyConduitSource.create(NoteOrder.class, "creationDate.time");
        model.add("creationDate", conduit).sortable(false);

        conduit = propertyConduitSource.create(NoteOrder.class, "tender.uniqueProcessNumber");
        model.add("uniqueProcessNumber", conduit).sortable(false);

        conduit = propertyConduitSource.create(NoteOrder.class, "tender.description");
        model.add("tenderDescription", conduit).sortable(false);

        conduit = propertyConduitSource.create(NoteOrder.class, "id");
        model.add("expenditureNature", conduit).sortable(false);

        conduit = propertyConduitSource.create(NoteOrder.class, "priceAsMoney");
        model.add("price", conduit).sortable(false);

        conduit = propertyConduitSource.create(NoteOrder.class, "balanceAsMoney");
        model.add("balance", conduit).sortable(false);

        conduit = propertyConduitSource.create(NoteOrder.class, "id");
        model.add("select", conduit).sortable(false);

        return model;
    }

    /**
     * Precondition: the current row's credit container must be a CreditAccount, otherwise the cast
     * throws ClassCastException.
     */
    public String getExpenditureNature() {
        CreditAccount ca = (CreditAccount) currentNoteOrder.getCreditContainer();

        return ca.getExpenditureNature().getDescription();
    }

    public NoteOrderFilters getNoteOrderFilters() {
        return noteOrderFilters;
    }

    public NoteOrder getCurrentNoteOrder() {
        return currentNoteOrder;
    }

    public void setCurrentNoteOrder(NoteOrder currentNoteOrder) {
        this.currentNoteOrder = currentNoteOrder;
    }

    public Block getEmptyNoteOrders() {
        return emptyNoteOrders;
    }

    public void setEmptyNoteOrders(Block emptyNoteOrders) {
        this.emptyNoteOrders = emptyNoteOrders;
    }

    public List<NoteOrder> getResult() {
        return result;
    }

    /**
     * Formats as two-digit day, two-digit month and four-digit year, separated by slashes, using a
     * new formatter on each call.
     */
    public String getCurrentCreationDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        return formatter.format(currentNoteOrder.getCreationDate().getTime());
    }

    public String getCurrentPrice() {
        return StringMoneyConverter.moneyToPtBRFormat(currentNoteOrder.getPriceAsMoney());
    }

    public String getCurrentBalance() {
        return StringMoneyConverter.moneyToPtBRFormat(currentNoteOrder.getBalanceAsMoney());
    }

    public void setListener(ChooseListener<NoteOrder> listener) {
        this.listener = listener;
    }

    protected abstract br.mil.aer.sdab.sia.tender.web.components.Choose getTenderChoose();

    protected abstract br.mil.aer.sdab.sia.supplier.web.components.Choose getSupplierChoose();

    protected abstract String getReturnPageLink();

    protected abstract NoteOrderStatus getNoteOrderStatus();

    public boolean isALiquidarOnly() {
        return aLiquidarOnly;
    }

    public void setALiquidarOnly(boolean liquidarOnly) {
        aLiquidarOnly = liquidarOnly;
    }

    /**
     * Counts the results of the last query, which requires onActivate to have run so that result
     * is not null.
     */
    public Integer getTotalRegistros(){
        return result.size();
    }

    /**
     * True only when the avulso flag is on and the current row's order still has available items.
     */
    public boolean isNaoEstaLiquidadeEEstaNaConsulta(){
        return this.incluirEmpenhoAvulso && !currentNoteOrder.getAvailableItems().isEmpty();
    }

    public boolean isIncluirEmpenhoAvulso() {
        return incluirEmpenhoAvulso;
    }

    public void setIncluirEmpenhoAvulso(boolean incluirEmpenhoAvulso) {
        this.incluirEmpenhoAvulso = incluirEmpenhoAvulso;
    }

    public Object getReturnPage() {
        return returnPage;
    }

    public void setReturnPage(Object returnPage) {
        this.returnPage = returnPage;
    }

    /**
     * A null or empty value clears the contract filter, and anything else must be a YesNo name.
     */
    public void setAssociadoAContrato(String associadoAContrato) {
        noteOrderFilters.setAssociadoAContrato(associadoAContrato == null || associadoAContrato.isEmpty() ? null : YesNo.valueOf(associadoAContrato));
    }

    /**
     * Returns an empty string rather than null when the filter is unset.
     */
    public String getAssociadoAContrato() {
        YesNo associadoAContrato = noteOrderFilters.getAssociadoAContrato();
        return associadoAContrato == null ? "" : associadoAContrato.toString();
    }
}
