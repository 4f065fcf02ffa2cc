/*
 * Renders a tender process with its prices, suppliers, PurchaseRequests and tender attachments,
 * and lets the user pick a winning supplier price. setUp runs before rendering; it takes the
 * Tender from the required process parameter and loads that Tender's attachments. The current
 * fields are set through their setters as rows are rendered, and the per-row getters read them, so
 * those getters need a row set first. The drawPrices and restart flags decide which supplier
 * prices are listed and which of them is marked as the winner.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.document.AttachInfo;
import br.mil.aer.sdab.sia.document.AttachManager;
import br.mil.aer.sdab.sia.document.AttachType;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.tender.ManyBestPricesException;
import br.mil.aer.sdab.sia.tender.ProcessPrice;
import br.mil.aer.sdab.sia.tender.SupplierPrice;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.annotations.SetupRender;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.BeanModelSource;

public class ShowProcessTender {

    @Inject
    private BeanModelSource beanModelSource;

    @Inject
    private ComponentResources resources;

    @Inject
    private Messages messages;

    /**
     * Flash persistence keeps the Tender only until the next request reads it back; setUp assigns
     * it again on every render.
     */
    @Persist("flash")
    private Tender tender;

    @Parameter(name = "process", required = true)
    private TenderProcess process;

    @Parameter(name = "tenderProcessManager", required = false)
    private TenderProcessManager manager;

    @Parameter(name = "invokerPage", required = true)
    private String invokerPage;

    /**
     * Optional, and false unless the container binds it.
     */
    @Parameter(name = "definirQuantidadeAdquirir", required = false)
    private boolean definirQuantidadeAdquirir = false;

    @Parameter(name = "drawPrices")
    private boolean drawPrices;

    @Parameter(name = "restart")
    private boolean restart;

    /**
     * Row values and loop indexes: they are not persisted, so they hold data only within the
     * request that sets them.
     */
    private ProcessPrice currentProcessPrice;

    private SupplierPrice currentSupplierPrice;

    private PurchaseRequest currentPurchaseRequest;

    private int processPriceIndex;

    private int supplierPriceIndex;

    @Inject
    @Naming
    private AttachManager attachManager;

    private List<AttachInfo> tenderAttachments;

    private AttachInfo currentAttach;

    @SetupRender
    public void setUp() {
        tender = process.getTender();

        tenderAttachments = attachManager.findAttachInfo(AttachType.TENDER, tender.getId().toString());
    }

    /**
     * Context comes from getWinnerSupplierContext: the first value indexes process.getPrices(),
     * and the second indexes that price's supplier prices. These positions only address the same
     * entries if both lists keep their order between render and click, and the optional manager
     * parameter must be bound for this action.
     */
    public void onActionFromSelectWinnerSupplier(int processPriceIndex, int supplierPriceIndex) {
        ProcessPrice processPrice = process.getPrices().get(processPriceIndex);
        SupplierPrice supplierPrice = processPrice.getSupplierPrices().get(supplierPriceIndex);
        this.manager.setWinnerSupplierPrice(processPrice, supplierPrice);
    }

    public List<SupplierPrice> getCurrentSupplierPrices() {
        final List<SupplierPrice> currentPrices = new ArrayList<SupplierPrice>();

        // In draw or restart mode every draw price is listed; otherwise only the stored winner is
        // shown, as a one-element list.
        if (this.drawPrices || this.restart) {
            currentPrices.addAll(this.currentProcessPrice.getDrawPrices());
        } else {
            currentPrices.add(this.currentProcessPrice.getWinnerSupplierPrice());
        }
        return currentPrices;
    }

    public boolean isCurrentSupplierPriceWinner() {
        SupplierPrice price = null;

        // In restart mode every listed price is reported as a winner.
        if (this.restart) {
            return true;
        }

        try {
            price = this.currentProcessPrice.getBestSupplierPrice();
        } catch (final ManyBestPricesException e) {
            price = this.currentProcessPrice.getWinnerSupplierPrice();
        }

        return this.currentSupplierPrice.equals(price);
    }

    public BeanModel getPurchaseRequestsModel() {
        final BeanModel beanModel = beanModelSource.create(PurchaseRequest.class, false, resources);
        // Every generated column is removed first, so only the columns added below appear, in this
        // order; the last three take their headers from message keys and cannot be sorted.
        beanModel.remove(beanModel.getPropertyNames().toArray(new String[beanModel.getPropertyNames().size()]));
        beanModel.add("application");
        beanModel.add("costStr");
        beanModel.add("sistemaCliente");
        beanModel.add("number");
        beanModel.add("id").sortable(false).label(this.messages.get("contaCredito-label"));
        beanModel.add("note").sortable(false).label(this.messages.get("creditoDisponivel-label"));
        beanModel.add("notifiable").sortable(false).label(this.messages.get("saldo-label"));
        return beanModel;
    }

    public String getContaCorrenteDesc() {
        return this.currentPurchaseRequest.getRelatedCreditContainer().getDescription();
    }

    public String getSistemaCliente() {
        // Looks up a message keyed by the bare enum constant name, with no prefix.
        return messages.get(this.currentPurchaseRequest.getSistemaCliente().name());
    }

    public BeanModel getAttachmentsModel() {
        final BeanModel beanModel = beanModelSource.create(AttachInfo.class, false, resources);
        // Hides the id, param and type columns of AttachInfo; all other properties stay in their
        // generated order.
        beanModel.remove("id", "param", "type");
        return beanModel;
    }

    public ProcessPrice getCurrentProcessPrice() {
        return currentProcessPrice;
    }

    public void setCurrentProcessPrice(ProcessPrice currentProcessPrice) {
        this.currentProcessPrice = currentProcessPrice;
    }

    public SupplierPrice getCurrentSupplierPrice() {
        return this.currentSupplierPrice;
    }

    public void setCurrentSupplierPrice(SupplierPrice currentSupplierPrice) {
        this.currentSupplierPrice = currentSupplierPrice;
    }

    public String getTotalPrice() {
        // Formats the process's getCostHomologar value with the same pt-BR money converter that
        // the other price getters use.
        return StringMoneyConverter.bigDecimalToPtBRFormat(this.process.getCostHomologar());
    }

    public TenderProcess getProcess() {
        return process;
    }

    public void setProcess(TenderProcess process) {
        this.process = process;
    }

    public Tender getTender() {
        return tender;
    }

    public void setTender(Tender tender) {
        this.tender = tender;
    }

    public PurchaseRequest getCurrentPurchaseRequest() {
        return currentPurchaseRequest;
    }

    public void setCurrentPurchaseRequest(PurchaseRequest currentPurchaseRequest) {
        this.currentPurchaseRequest = currentPurchaseRequest;
    }

    public String getInvokerPage() {
        return invokerPage;
    }

    public List<AttachInfo> getTenderAttachments() {
        return tenderAttachments;
    }

    public void setTenderAttachments(List<AttachInfo> tenderAttachments) {
        this.tenderAttachments = tenderAttachments;
    }

    public AttachInfo getCurrentAttach() {
        return currentAttach;
    }

    public void setCurrentAttach(AttachInfo currentAttach) {
        this.currentAttach = currentAttach;
    }

    public SupplierPrice getCurrentSupplier() {
        // Alias pair for currentSupplierPrice: both names read and write the same field.
        return this.currentSupplierPrice;
    }

    public void setCurrentSupplier(SupplierPrice currentSupplierPrice) {
        this.currentSupplierPrice = currentSupplierPrice;
    }

    public int getProcessPriceIndex() {
        return processPriceIndex;
    }

    public void setProcessPriceIndex(int priceIndex) {
        this.processPriceIndex = priceIndex;
    }

    public int getSupplierPriceIndex() {
        return supplierPriceIndex;
    }

    public void setSupplierPriceIndex(int supplierIndex) {
        this.supplierPriceIndex = supplierIndex;
    }

    public Object[] getWinnerSupplierContext() {
        // Two-element context in the order processPriceIndex, supplierPriceIndex, which is the
        // order that onActionFromSelectWinnerSupplier reads.
        return new Object[] { this.processPriceIndex, this.supplierPriceIndex };
    }

    public boolean isDrawPrices() {
        return drawPrices;
    }

    public void setDrawPrices(boolean drawPrices) {
        this.drawPrices = drawPrices;
    }

    public boolean isRestart() {
        return restart;
    }

    public void setRestart(boolean restart) {
        this.restart = restart;
    }

    public String getProcessPriceQtdAmount() {
        // Cuts the amount's text at the first dot with no rounding, so 12.50 and 12.99 both become
        // 12, and 7 stays 7.
        final String quantidade = this.currentProcessPrice.getQuantity().getAmount().toString();
        return (quantidade.indexOf(".") != -1)
            ? quantidade.substring(0, quantidade.indexOf("."))
            : quantidade;
    }

    public String getProcessPricePrice() {
        return StringMoneyConverter.moneyToPtBRFormat(this.currentProcessPrice.getPrice());
    }

    public String getProcessPricePriceSubtotal() {
        // Subtotal is the unit price amount times the quantity to acquire taken as an int, and
        // intValue drops any fractional part; for example, price 10.50 and quantity 3 give 31.50
        // before formatting.
        return StringMoneyConverter.bigDecimalToPtBRFormat(this.currentProcessPrice.getPrice().getAmount()
            .multiply(new BigDecimal(this.currentProcessPrice.getQuantidadeAdquirir().intValue())));
    }

    public boolean isDefinirQuantidadeAdquirir() {
        return definirQuantidadeAdquirir;
    }

    public void setDefinirQuantidadeAdquirir(boolean definirQuantidadeAdquirir) {
        this.definirQuantidadeAdquirir = definirQuantidadeAdquirir;
    }

    public String getCreditoDisponivel() {
        // The year comes from the system clock in the default time zone, formatted as four digits
        // and parsed back to an int, so available credit is taken up to the current calendar year.
        final String year = new SimpleDateFormat("yyyy").format(new Date());
        return StringMoneyConverter.bigDecimalToPtBRFormat(this.currentPurchaseRequest.getRelatedCreditContainer()
            .getAvailableCreditUpTo(Integer.parseInt(year)));
    }

    public String getSaldo() {
        // Uses the same current-year rule as getCreditoDisponivel, passing that year to
        // getSaldoRestanteContaCredito of the current row.
        final String year = new SimpleDateFormat("yyyy").format(new Date());
        return StringMoneyConverter.bigDecimalToPtBRFormat(this.currentPurchaseRequest.getSaldoRestanteContaCredito(Integer
            .parseInt(year)));
    }
}
