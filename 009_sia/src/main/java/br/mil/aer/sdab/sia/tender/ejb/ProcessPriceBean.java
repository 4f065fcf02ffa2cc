/*
 * Persists one priced line of a tender process: a purchase request item, the quantity being
 * bought, and the supplier quotes collected for it. Quotes are added and removed through the
 * helper methods, which also set or clear each quote's link back to this line, because the quote
 * side holds the foreign key. getBestSupplierPrice picks the lowest quote and stores it as the
 * winner. The price, cost and subtotal getters all build on that choice, and fall back to the
 * first tied quote when several share the lowest amount.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestItem;
import br.mil.aer.sdab.sia.purchaserequisition.ejb.PurchaseRequestItemBean;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.tender.ManyBestPricesException;
import br.mil.aer.sdab.sia.tender.ProcessPrice;
import br.mil.aer.sdab.sia.tender.SupplierPrice;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.AttributeOverride;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;

@Entity
public class ProcessPriceBean implements ProcessPrice, Serializable
{

    private static final long serialVersionUID = 154375934L;

    private Long id;
    private PurchaseRequestItem purchaseRequestItem;
    /**
     * Starts as an empty Quantity, so a bean made by the no-argument constructor already has a
     * quantity object.
     */
    private Quantity quantity = new Quantity();
    private Integer quantidadeAdquirir;

    private List<SupplierPrice> supplierPrices = new ArrayList<>();
    /**
     * Winning quote, either set directly or stored by the first getBestSupplierPrice call that
     * finds a single lowest price.
     */
    private SupplierPrice winnerSupplierPrice;

    /**
     * Takes the requested quantity from the item, so the line starts out buying the whole request.
     */
    public ProcessPriceBean(PurchaseRequestItem purchaseRequestItem) {
        this.purchaseRequestItem = purchaseRequestItem;
        setQuantity(purchaseRequestItem.getQuantity());
    }

    public ProcessPriceBean() { 
    }

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The quote entity owns this relation through its processPrice field. With cascade ALL and
     * orphan deletion, quotes are saved with this line, and a quote dropped from the list is
     * deleted on flush.
     */
    @OneToMany(targetEntity = SupplierPriceBean.class, cascade = CascadeType.ALL, mappedBy = "processPrice")
    @Cascade(value = org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    public List<SupplierPrice> getSupplierPrices() {
        return supplierPrices;
    }

    public void setSupplierPrices(List<SupplierPrice> supplierPrices) {
        this.supplierPrices = supplierPrices;
    }

    /**
     * The quote must be a SupplierPriceBean, or the cast throws ClassCastException. The
     * back-reference is set whenever the list reports a change; without it the quote would be
     * stored with no link to this line.
     */
    public void addSupplierPrice(SupplierPrice supplierPrice) {

        boolean add = supplierPrices.add(supplierPrice);
        if (add) {
            ((SupplierPriceBean) supplierPrice).setProcessPrice(this);
        }
    }

    public void addSupplierPrice(Supplier supplier, Money money) {

        SupplierPriceBean supplierPriceBean = new SupplierPriceBean(supplier, money);
        this.addSupplierPrice(supplierPriceBean);

    }

    @ManyToOne(targetEntity = PurchaseRequestItemBean.class)
    @JoinColumn(name = "purchase_request_item_id")
    public PurchaseRequestItem getPurchaseRequestItem() {
        return purchaseRequestItem;
    }

    public void setPurchaseRequestItem(PurchaseRequestItem purchaseRequestItem) {
        this.purchaseRequestItem = purchaseRequestItem;
    }

    /**
     * Stored inline in this entity's table, with the amount column renamed quantity_amount.
     */
    @Embedded
    @AttributeOverride(name = "amount", column = @Column(name = "quantity_amount"))
    public Quantity getQuantity() {
        return quantity;
    }

    /**
     * Private, but because the mapping annotations sit on getters, the persistence provider can
     * still use it when loading the embedded quantity. Callers change the quantity through the
     * amount-and-unit setter instead, which builds a new Quantity.
     */
    private void setQuantity(Quantity quantity) {
        this.quantity = quantity;
    }

    public void setQuantity(BigDecimal amount, Unit unit) {
        this.quantity = new Quantity(unit, amount);
    }

    /**
     * Points at one of the quotes but has no cascade, so the winning quote itself is saved through
     * the supplierPrices collection.
     */
    @OneToOne(targetEntity = SupplierPriceBean.class)
    public SupplierPrice getWinnerSupplierPrice() {
        return winnerSupplierPrice;
    }

    public void setWinnerSupplierPrice(SupplierPrice winnerSupplierPrice) {
        this.winnerSupplierPrice = winnerSupplierPrice;
    }

    /**
     * Returns the stored winner, when there is one, without comparing again. Otherwise it scans
     * the quotes and keeps the lowest amount plus every quote equal to it. For amounts 10, 8, 9
     * the result is the 8 quote, which is also stored as winner. For 10, 8, 8 both 8 quotes go
     * into ManyBestPricesException and nothing is stored. An empty list throws RuntimeException.
     * compareTo makes 8.0 and 8.00 count as equal.
     */
    @Transient
    public SupplierPrice getBestSupplierPrice() throws ManyBestPricesException {

        if (this.winnerSupplierPrice != null) {
            return this.winnerSupplierPrice;
        }

        if (supplierPrices.isEmpty()) {
            throw new RuntimeException("No prices");
        }

        Iterator<SupplierPrice> it = supplierPrices.iterator();
        SupplierPrice bestSupplierPrice = it.next();
        List<SupplierPrice> drawPrices = new ArrayList<>();
        drawPrices.add(bestSupplierPrice);


        while (it.hasNext()) {
            SupplierPrice supplierPrice = it.next();
            BigDecimal supplierPriceAmount = supplierPrice.getPrice().getAmount();
            BigDecimal bestSupplierPriceAmount = bestSupplierPrice.getPrice().getAmount();
            int comparedPrice = supplierPriceAmount.compareTo(bestSupplierPriceAmount);
            if (comparedPrice < 0) {
                bestSupplierPrice = supplierPrice;
                drawPrices.clear();
                drawPrices.add(bestSupplierPrice);
            } else if (comparedPrice == 0) {
                drawPrices.add(supplierPrice);
            }
        }

        if (drawPrices.size() > 1) {
            throw new ManyBestPricesException(drawPrices);
        } else {
            this.winnerSupplierPrice = bestSupplierPrice;
            return bestSupplierPrice;
        }
    }

    /**
     * Same scan as getBestSupplierPrice, without the winner shortcut or storing. It returns the
     * lowest quote alone, or all quotes tied at the lowest amount. With no quotes, the first
     * it.next() throws NoSuchElementException.
     */
    @Transient
    public List<SupplierPrice> getDrawPrices() {

        Iterator<SupplierPrice> it = supplierPrices.iterator();
        SupplierPrice bestSupplierPrice = it.next();
        List<SupplierPrice> drawPrices = new ArrayList<>();
        drawPrices.add(bestSupplierPrice);


        while (it.hasNext()) {
            SupplierPrice supplierPrice = it.next();
            BigDecimal supplierPriceAmount = supplierPrice.getPrice().getAmount();
            BigDecimal bestSupplierPriceAmount = bestSupplierPrice.getPrice().getAmount();
            int comparedPrice = supplierPriceAmount.compareTo(bestSupplierPriceAmount);
            if (comparedPrice < 0) {
                bestSupplierPrice = supplierPrice;
                drawPrices.clear();
                drawPrices.add(bestSupplierPrice);
            } else if (comparedPrice == 0) {
                drawPrices.add(supplierPrice);
            }
        }

        return drawPrices;

    }

    /**
     * A tie does not reach the caller here; the price of the first tied quote, in list order, is
     * returned.
     */
    @Transient
    public Money getPrice() {
        try {
            return getBestSupplierPrice().getPrice();

        } catch (ManyBestPricesException e) {
            return e.getPrices().get(0).getPrice();
        }
    }

    /**
     * Price times this line's quantity, e.g. 8.00 × 5 = 40.00. When the chosen quote has no price
     * or no amount, the item's unit cost is used instead: item cost 100 over item quantity 4 gives
     * 25, and times a line quantity of 2 gives 50. The division is exact, so a quotient without a
     * terminating decimal, such as 100 over 3, throws ArithmeticException.
     */
    @Transient
    public BigDecimal getCost() {

        Money price;

        try {
            price = getBestSupplierPrice().getPrice();
        } catch (ManyBestPricesException e) {
            price = e.getPrices().get(0).getPrice();
        }

        if (price == null || price.getAmount() == null) {
            BigDecimal itemQuantity = purchaseRequestItem.getQuantity().getAmount();
            BigDecimal individualPrice = purchaseRequestItem.getCost().divide(itemQuantity);
            return quantity.getAmount().multiply(individualPrice);

        } else {
            return price.getAmount().multiply(quantity.getAmount());
        }

    }

    /**
     * Works like getCost but multiplies by the quantity to acquire rather than the requested
     * quantity, e.g. a quote of 8 with 3 to acquire gives 24.
     */
    @Transient
    public BigDecimal getCostHomologar() {

        BigDecimal qtdHomologar = new BigDecimal(getQuantidadeAdquirir());

        Money price;
        try {
            price = getBestSupplierPrice().getPrice();
        } catch (ManyBestPricesException e) {
            price = e.getPrices().get(0).getPrice();
        }

        if (price == null || price.getAmount() == null) {
            BigDecimal itemQuantity = purchaseRequestItem.getQuantity().getAmount();
            BigDecimal individualPrice = purchaseRequestItem.getCost().divide(itemQuantity);
            return qtdHomologar.multiply(individualPrice);

        } else {
            return price.getAmount().multiply(qtdHomologar);
        }

    }

    /**
     * Hash and equality rest only on id, so two beans not yet saved, both with a null id, are
     * equal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ProcessPriceBean other = (ProcessPriceBean) obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        return true;
    }

    /**
     * Removes by position, so an index outside the list throws IndexOutOfBoundsException. The
     * cleared back-reference together with orphan deletion removes the quote's row on flush.
     */
    public void removeSupplierPrice(int i) {
        SupplierPrice supplierPrice = supplierPrices.remove(i);
        if (supplierPrice != null) {
            ((SupplierPriceBean) supplierPrice).setProcessPrice(null);
        }

    }

    /**
     * Derived once from the text of the quantity amount and then kept: 12.50 becomes "12.50", is
     * cut at the dot to "12", and is parsed as 12. Later changes to the quantity do not alter a
     * value already derived.
     */
    @Transient
    public Integer getQuantidadeAdquirir() {
        if (quantidadeAdquirir == null) {
            // defaults to the integer part of the quantity
            String qtd = quantity.getAmount().toString();
            if (qtd.indexOf(".") != -1) {
                qtd = qtd.substring(0, qtd.indexOf("."));
            }
            quantidadeAdquirir = Integer.parseInt(qtd);
        }
        return quantidadeAdquirir;
    }

    public void setQuantidadeAdquirir(Integer quantidadeAdquirir) {
        this.quantidadeAdquirir = quantidadeAdquirir;
    }

    /**
     * Price of the chosen quote times the quantity to acquire, e.g. 8 × 3 = 24; there is no
     * fallback here when the price or its amount is null.
     */
    @Transient
    public BigDecimal getSubTotalAdquirir() {
        return getPrice().getAmount().multiply(new BigDecimal(getQuantidadeAdquirir()));
    }

}
