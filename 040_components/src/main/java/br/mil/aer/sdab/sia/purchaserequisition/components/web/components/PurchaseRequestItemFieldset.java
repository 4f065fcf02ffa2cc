/*
 * Tapestry form field that renders one purchase request item: its quantity and unit, cost center,
 * expenditure nature item, attachments and a remove link. Before rendering, setUp copies the
 * item's quantity into component fields and loads the cost centers for the user's division. On
 * form submission, processSubmission reads the quantity inputs under names suffixed from this
 * field's element name, parses the amount in pt-BR format and writes it back into the item, or
 * records a validation error. getSufixo gives the template the same suffix, so the input names it
 * renders match the names read back.
 */
package br.mil.aer.sdab.sia.purchaserequisition.components.web.components;

import br.com.dextra.tapestry.util.GenericSelectModel;
import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.accounting.AccountManager;
import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.document.AttachInfo;
import br.mil.aer.sdab.sia.document.AttachManager;
import br.mil.aer.sdab.sia.document.AttachType;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestItem;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;
import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.UserService;
import br.mil.aer.sdab.sia.web.components.StringMoneyTranslator;
import br.mil.aer.sdab.sia.web.translators.StringBigDecimalTranslator;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.tapestry.ValidationTracker;
import org.apache.tapestry.annotations.Environmental;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.annotations.SetupRender;
import org.apache.tapestry.corelib.base.AbstractField;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.ioc.services.PropertyAccess;
import org.apache.tapestry.services.FormSupport;
import org.apache.tapestry.services.Request;
import org.apache.tapestry.util.EnumSelectModel;

/**
 * Fieldset para um item de PAM
 */
public class PurchaseRequestItemFieldset extends AbstractField {

    /**
     * Required principal parameter, the item being edited; setUp dereferences its quantity.
     */
    @Parameter(name = "purchaseRequestItem", required = true, principal = true)
    private PurchaseRequestItem item;

    /**
     * Declared optional, but the expenditure nature model and the remove action both dereference
     * it.
     */
    @Parameter(name = "purchaseRequest", required = false)
    private PurchaseRequest purchaseRequest;

    @Parameter(name = "itemNumber", required = false)
    private int itemNumber;
    
    @Parameter(name ="noAttachments", required = false)
    private boolean noAttachments;

    @Inject
    @Naming
    private AttachManager attachManager;

    /**
     * Render-time copy of the item's amount, replaced by the parsed value on submission.
     */
    private BigDecimal quantityAmount;
    private Unit quantityUnit;
    private StringBigDecimalTranslator stringBigDecimalTranslator = new StringBigDecimalTranslator();
    private StringMoneyTranslator stringMoneyTranslator = new StringMoneyTranslator();
    private Divisao userSection;

    /**
     * Flash persistence keeps the list only until the next request, and setUp reloads it whenever
     * it is null.
     */
    @Persist("flash")
    private List<CostCenter> costCenters;

    @Inject
    @Naming
    private PurchaseRequisitionManager purchaseRequisitionManager;

    @Inject
    @Naming
    private AccountManager accountManager;

    @Inject
    @Naming(mappedBy = "siauser/UserServiceBean/remote")
    private UserService userService;
    
    @Inject
    private PropertyAccess access;

    @Inject
    private Messages messages;

    @Inject
    private Request request;

    private AttachInfo curentAttach;

    @Environmental
    private ValidationTracker tracker;

    @SetupRender
    protected void setUp() {
        // The item must already have a quantity, since both its amount and its unit are read here.
        quantityAmount = item.getQuantity().getAmount();
        quantityUnit = item.getQuantity().getUnit();
        userSection = userService.findAuthUser().getDivisao();
        if (costCenters == null) {
            // Cost centers for the authenticated user's division, ordered so that the most
            // recently used come first.
            costCenters = purchaseRequisitionManager.findAllCostCentersLastUsedFirst(userSection);
        }
    }

    /**
     * Attachments are looked up by the item attach type and the item id as text, so the item needs
     * a non-null id.
     */
    public List<AttachInfo> getAttachments() {
        return attachManager.findAttachInfo(AttachType.PURCHASE_REQUEST_ITEM, item.getId().toString());
    }

    /**
     * Creates a new formatter on every call, with dot grouping, comma decimals and two fraction
     * digits. Parsing returns BigDecimal, so "1.234,5" parses to 1234.5 and 1234.5 formats as
     * "1.234,50".
     */
    private DecimalFormat getFormatter() {
        Locale locale = new Locale("pt", "BR");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
        DecimalFormat formatter = new DecimalFormat("###,###,###,##0.00", symbols);
        formatter.setParseBigDecimal(true);
        return formatter;
    }

    protected void processSubmission(String elementName) {

        // The suffix runs from the first underscore to the end: element name "item_2" gives "_2",
        // so the inputs read are "_quantUnit_2" and "_quantAmount_2". A name with no underscore
        // reads "_quantUnit" and "_quantAmount".
        String itemNumber = "";
        if (elementName.indexOf("_") != -1)
            itemNumber = elementName.substring(elementName.indexOf("_"));

        // Unit.valueOf throws on a missing or unknown unit name instead of recording a form error.
        Unit quantityUnit = Unit.valueOf(request.getParameter("_quantUnit" + itemNumber));
        String parameter = request.getParameter("_quantAmount" + itemNumber);

        DecimalFormat formatter = getFormatter();
        try {
            // parse stops at the first unparsable character and ignores the rest. Input with no
            // leading number (an empty one too) is an error of the form.
            this.quantityAmount = (BigDecimal) formatter.parse(parameter);
        } catch (ParseException e) {
            tracker.recordError(this, messages.get("quantidade-invalida"));
            return;
        }
        // Reached only after a successful parse, so on an error the item keeps its previous
        // quantity.
        item.setQuantity(quantityAmount, quantityUnit);
    }

    /**
     * The suffix processSubmission reads the inputs with, from this field's element name.
     */
    public String getSufixo() {
        // Must stay the same as the suffix logic in processSubmission, or the rendered input names
        // won't match the ones read back.
        String name = getElementName();
        return name.indexOf("_") == -1 ? "" : name.substring(name.indexOf("_"));
    }

    public String getQuantidadeFormatada() {
        // Gives empty text when there is no amount; otherwise the amount is formatted with the
        // same pt-BR pattern used for parsing.
        return quantityAmount == null ? "" : getFormatter().format(quantityAmount);
    }

    public GenericSelectModel<CostCenter> getCostCenterModel() {
        // Option values are cost center ids, and the item's current cost center is preselected.
        return new GenericSelectModel<CostCenter>(costCenters, CostCenter.class, "description", "id", access, item.getCostCenter());
    }

    public GenericSelectModel<ExpenditureNatureItem> getExpenditureNatureItemModel() {
        // Option values are the item codes, and the item's current expenditure nature item is
        // preselected.
        return new GenericSelectModel<ExpenditureNatureItem>(getExpenditureNatureItems(), ExpenditureNatureItem.class, "description", "code", access,
            item.getExpenditureNatureItem());
    }

    private List<ExpenditureNatureItem> getExpenditureNatureItems() {
        ExpenditureNature expenditureNature = purchaseRequest.getExpenditureNature();
        // With no expenditure nature on the request, the select gets no options.
        if (expenditureNature == null) {
            return Collections.emptyList();
        }
        return accountManager.findExpenditureNatureItems(expenditureNature);
    }

    /**
     * Options are all Unit constants, with labels from the message catalog.
     */
    public EnumSelectModel getUnitModel() {
        return new EnumSelectModel(Unit.class, messages);
    }

    public PurchaseRequestItem getItem() {
        return item;
    }

    public void setItem(PurchaseRequestItem item) {
        this.item = item;
    }

    public Unit getQuantityUnit() {
        return quantityUnit;
    }

    public void setQuantityUnit(Unit quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    public BigDecimal getQuantityAmount() {
        return quantityAmount;
    }

    public void setQuantityAmount(BigDecimal quantityAmount) {
        this.quantityAmount = quantityAmount;
    }

    public StringBigDecimalTranslator getStringBigDecimalTranslator() {
        return stringBigDecimalTranslator;
    }

    public void setStringBigDecimalTranslator(StringBigDecimalTranslator stringBigDecimalTranslator) {
        this.stringBigDecimalTranslator = stringBigDecimalTranslator;
    }

    public StringMoneyTranslator getStringMoneyTranslator() {
        return stringMoneyTranslator;
    }

    public void setStringMoneyTranslator(StringMoneyTranslator stringMoneyTranslator) {
        this.stringMoneyTranslator = stringMoneyTranslator;
    }

    /**
     * Removes by position from the owning request's item list, so later items shift down one
     * index. The link's context carries the index.
     */
    public void onActionFromRemoveItem(int index) {
        // Index-based removal throws if the index is out of range.
        purchaseRequest.getPurchaseRequestItems().remove(index);
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public AttachInfo getCurentAttach() {
        return curentAttach;
    }

    public void setCurentAttach(AttachInfo curentAttach) {
        this.curentAttach = curentAttach;
    }

	public boolean isNoAttachments() {
		return noAttachments;
	}

	public void setNoAttachments(boolean noAttachments) {
		this.noAttachments = noAttachments;
	}
}
