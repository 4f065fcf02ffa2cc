/*
 * Tapestry component that displays one tender process. It shows the process's price lines, the
 * supplier prices of each line, the related purchase requests and the tender's attachments. Before
 * render, setUp takes the tender from the bound process and loads its attachments. The current-row
 * fields and index fields are filled through their setters, and the formatting getters read them
 * to produce Brazilian Portuguese text. The winner link carries the two indexes from
 * getWinnerSupplierContext back to onActionFromSelectWinnerSupplier, which hands the chosen prices
 * to the bound manager.
 */
package br.mil.aer.sdab.sia.tender.web.components;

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
	 * Flash persistence keeps the tender for one following request only; setUp overwrites it on
	 * each render.
	 */
	@Persist("flash")
	private Tender tender;

	@Parameter(name = "process", required = true)
	private TenderProcess process;

	/**
	 * Receives the winner choice in onActionFromSelectWinnerSupplier; there it is cast to the raw
	 * type to call setWinnerSupplierPrice.
	 */
	@Parameter(name = "tenderProcessManager", required = false)
	private TenderProcessManager<TenderProcess> manager;

	@Parameter(name = "invokerPage", required = true)
	private String invokerPage;

	/**
	 * Defaults to false when the caller does not bind it.
	 */
	@Parameter(name = "definirQuantidadeAdquirir", required = false)
	private boolean definirQuantidadeAdquirir = false;

	@Parameter(name = "drawPrices")
	private boolean drawPrices;

	@Parameter(name = "restart")
	private boolean restart;

	/**
	 * Current-row state filled through the setters. The getters that format prices, quantities and
	 * credit read these fields, so they only make sense while a row is set.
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

	/**
	 * Runs at the SetupRender phase, before the template renders. The bound process must have a
	 * tender with a non-null id, because the id string is the key for the attachment lookup.
	 */
	@SetupRender
	public void setUp() {
		this.tender = this.process.getTender();
		this.tenderAttachments = this.attachManager.findAttachInfo(
				AttachType.TENDER, this.tender.getId().toString());
	}

	/**
	 * The indexes arrive in the order built by getWinnerSupplierContext. They select a price line
	 * of the process, then one supplier price within that line. An index outside either list makes
	 * List.get throw IndexOutOfBoundsException.
	 */
	public void onActionFromSelectWinnerSupplier(int processPriceIndex, int supplierPriceIndex) {

		ProcessPrice processPrice = (ProcessPrice) this.process.getPrices().get(processPriceIndex);
		SupplierPrice supplierPrice = (SupplierPrice) processPrice.getSupplierPrices().get(supplierPriceIndex);
		((TenderProcessManager) this.manager).setWinnerSupplierPrice(processPrice, supplierPrice);
	}

	/**
	 * In draw or restart mode, every tied draw price is listed so one can be chosen. Otherwise the
	 * list holds just the line's winner supplier price.
	 */
	public List<SupplierPrice> getCurrentSupplierPrices() {

		List<SupplierPrice> currentPrices = new ArrayList<SupplierPrice>();
		if (this.drawPrices || this.restart)
			currentPrices.addAll(this.currentProcessPrice.getDrawPrices());
		else
			currentPrices.add(this.currentProcessPrice.getWinnerSupplierPrice());
		return currentPrices;
	}

	/**
	 * In restart mode every row counts as the winner. Otherwise the row is compared with the best
	 * supplier price. When ManyBestPricesException signals a tie, the comparison falls back to the
	 * winner already chosen for the line.
	 */
	public boolean isCurrentSupplierPriceWinner() {

		SupplierPrice price = null;
		if (this.restart) {
			return true;
		} else {
			try {
				price = this.currentProcessPrice.getBestSupplierPrice();
			} catch (ManyBestPricesException e) {
				price = this.currentProcessPrice.getWinnerSupplierPrice();
			}
		}
		return this.currentSupplierPrice.equals(price);
	}

	/**
	 * Starts from the default PurchaseRequest model and strips every property, so only the columns
	 * added below appear, in this order. The id, note and notifiable slots are relabelled from
	 * messages as credit account, available credit and balance, and sorting is turned off for
	 * them.
	 */
	public BeanModel getPurchaseRequestsModel() {

		BeanModel beanModel = this.beanModelSource.create(PurchaseRequest.class,
				false, this.resources);

		// remove takes varargs, so the property-name list is copied into an array of the same
		// size.
		beanModel.remove(beanModel.getPropertyNames().toArray(
				new String[beanModel.getPropertyNames().size()]));

		beanModel.add("application");
		beanModel.add("costStr");

		beanModel.add("sistemaCliente");
		beanModel.add("number");

		beanModel.add("id").sortable(false).label(messages.get("contaCredito-label"));
		beanModel.add("note").sortable(false).label(messages.get("creditoDisponivel-label"));
		beanModel.add("notifiable").sortable(false).label(messages.get("saldo-label"));

		return beanModel;
	}

	public String getContaCorrenteDesc() {
		return this.currentPurchaseRequest.getRelatedCreditContainer().getDescription();
	}

	public String getSistemaCliente() {
		// The message key is the name of the request's sistemaCliente enum constant.
		return messages.get(this.currentPurchaseRequest.getSistemaCliente().name());
	}

	public BeanModel getAttachmentsModel() {

		BeanModel beanModel = this.beanModelSource.create(AttachInfo.class, false,
				this.resources);

		// Hides the id, param and type columns of the attachment grid.
		beanModel.remove(new String[] { "id", "param", "type" });

		return beanModel;
	}

	public ProcessPrice getCurrentProcessPrice() {
		return this.currentProcessPrice;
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
		// Formats the process's homologation cost in pt-BR money format.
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
		return this.currentPurchaseRequest;
	}

	public void setCurrentPurchaseRequest(PurchaseRequest currentPurchaseRequest) {
		this.currentPurchaseRequest = currentPurchaseRequest;
	}

	public String getInvokerPage() {
		return invokerPage;
	}

	public List<AttachInfo> getTenderAttachments() {
		return this.tenderAttachments;
	}

	public void setTenderAttachments(List<AttachInfo> tenderAttachments) {
		this.tenderAttachments = tenderAttachments;
	}

	public AttachInfo getCurrentAttach() {
		return this.currentAttach;
	}

	public void setCurrentAttach(AttachInfo currentAttach) {
		this.currentAttach = currentAttach;
	}

	public SupplierPrice getCurrentSupplier() {
		return this.currentSupplierPrice;
	}

	public void setCurrentSupplier(SupplierPrice currentSupplierPrice) {
		this.currentSupplierPrice = currentSupplierPrice;
	}

	public int getProcessPriceIndex() {
		return this.processPriceIndex;
	}

	public void setProcessPriceIndex(int priceIndex) {
		this.processPriceIndex = priceIndex;
	}

	public int getSupplierPriceIndex() {
		return this.supplierPriceIndex;
	}

	public void setSupplierPriceIndex(int supplierIndex) {
		this.supplierPriceIndex = supplierIndex;
	}

	/**
	 * Two-element context of process price index then supplier price index, matching the parameter
	 * order of onActionFromSelectWinnerSupplier.
	 */
	public Object[] getWinnerSupplierContext() {
		return new Object[] {this.processPriceIndex, this.supplierPriceIndex};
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
		// Shows the quantity as a whole number by cutting the text at the first dot, without
		// rounding. For example, "12.500" gives "12" and "3.99" gives "3".
		String str = this.currentProcessPrice.getQuantity().getAmount().toString();
		return str.indexOf(".") != -1 ? str.substring(0, str.indexOf(".")) : str;
	}
	
	public String getProcessPricePrice() {
		return StringMoneyConverter.moneyToPtBRFormat(this.currentProcessPrice.getPrice());
	}
	
	public String getProcessPricePriceSubtotal() {
		// Subtotal is the unit price amount times the quantity to acquire, truncated to an int.
		// For example, 10.50 times 3 gives 31.50 before formatting.
		return StringMoneyConverter.bigDecimalToPtBRFormat(this.currentProcessPrice.getPrice().getAmount().multiply(new BigDecimal(this.currentProcessPrice.getQuantidadeAdquirir().intValue())));
	}

	public boolean isDefinirQuantidadeAdquirir() {
		return definirQuantidadeAdquirir;
	}

	public void setDefinirQuantidadeAdquirir(boolean definirQuantidadeAdquirir) {
		this.definirQuantidadeAdquirir = definirQuantidadeAdquirir;
	}
	
	public String getCreditoDisponivel() {
		// Takes the current year from the system clock as four digits and parses it to an int. The
		// credit container then reports the available credit up to that year.
		String year = new SimpleDateFormat("yyyy").format(new Date());
		return StringMoneyConverter.bigDecimalToPtBRFormat(this.currentPurchaseRequest.getRelatedCreditContainer().getAvailableCreditUpTo(Integer.parseInt(year)));
	}
	
	public String getSaldo() {
		String year = new SimpleDateFormat("yyyy").format(new Date());
		// Remaining credit-account balance for the current year, worked out the same way, in pt-BR
		// money format.
		return StringMoneyConverter.bigDecimalToPtBRFormat(this.currentPurchaseRequest.getSaldoRestanteContaCredito(Integer.parseInt(year)));
	}
}
