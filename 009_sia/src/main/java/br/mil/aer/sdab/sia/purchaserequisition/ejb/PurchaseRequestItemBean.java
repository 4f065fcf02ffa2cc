/*
 * Persists one line of a purchase request as a JPA entity in purchase_request_item: its
 * description, base price, quantity, reference price, cost center, expenditure nature item and
 * bidding object. The mapping annotations sit on the getters, so the provider reads and writes
 * state through these accessor pairs. getCost multiplies the quantity by the reference price when
 * that price has an amount, and by the base price otherwise. copy goes through clone to make an
 * unsaved twin that keeps the same associations but gets a fresh reference price. equals and
 * hashCode rest only on the generated id.
 */
package br.mil.aer.sdab.sia.purchaserequisition.ejb;

import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.accounting.ejb.CostCenterBean;
import br.mil.aer.sdab.sia.accounting.ejb.ExpenditureNatureItemBean;
import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoLicitacaoBean;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestItem;
import br.mil.aer.sdab.sia.purchaserequisition.ReferencePrice;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name="purchase_request_item")
public class PurchaseRequestItemBean implements PurchaseRequestItem, Serializable, Cloneable{
	private static final long serialVersionUID = -211956416788924432L;
	
	private Long id;
	private PurchaseRequest purchaseRequest;
	private String description;
	/**
	 * The value fields start as empty objects rather than null, so a new item can be read, cloned
	 * or costed before its setters run; purchaseRequest and objetoLicitacao start null.
	 */
	private Money basePrice = new Money();
	private Quantity quantity = new Quantity();
	private ReferencePrice referencePrice = new ReferencePriceBean();
	private boolean specifiable;
	private CostCenter costCenter= new CostCenterBean();
	private ExpenditureNatureItem expenditureNatureItem = new ExpenditureNatureItemBean();
	private ObjetoLicitacao objetoLicitacao;
	
	
	/**
	 * Stores the description as given; unlike setDescription, it does not trim.
	 */
	public PurchaseRequestItemBean(String description) {
		this.description = description;
	}

	public PurchaseRequestItemBean() {
	}

	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	@Override
	public String getDescription() {
		return description;
	}
	
	@Override
	public void setDescription(String description) {
		// Trims surrounding whitespace, so "  Paper " is stored as "Paper"; null stays null.
		if (description != null) {
			description = description.trim();
		}
		this.description = description; 
	}
	
	@Override
	@Embedded
	@AttributeOverrides({
		// Gives both Money parts base_price_ columns, apart from the quantity_amount column of the
		// embedded Quantity.
		@AttributeOverride(name="currency", column=@Column(name="base_price_currency")),
		@AttributeOverride(name="amount", column=@Column(name="base_price_amount"))
	})
	public Money getBasePrice() {
		return basePrice;
	}
	
	@Transient
	public String getPrecoBaseFormatado() {
		// Display text for the base amount; transient, so no column backs it.
		return BigDecimalFormatter.formatarComPontosDeMilhar(this.basePrice.getAmount());
	}

	/**
	 * Wraps the raw amount in a new Money and replaces the object instead of changing the old one.
	 */
	public void setBasePrice(BigDecimal amount) {
		this.basePrice = new Money(amount);
	}

	@Override
	@Embedded
	@AttributeOverride(name="amount", column = @Column(name="quantity_amount"))
	public Quantity getQuantity() {
		return quantity;
	}
	/**
	 * Private setter of the same type as getQuantity, for property access by the persistence
	 * provider; callers use the amount-and-unit overload.
	 */
	private void setQuantity(Quantity quantity) {
		this.quantity = quantity;
	}

	public void setQuantity(BigDecimal amount, Unit unit) {
		this.quantity = new Quantity(unit, amount);
	}
	
	@Override
	@OneToOne(targetEntity=ReferencePriceBean.class, cascade=CascadeType.ALL)
	@JoinColumn(name="id_reference_price")
	public ReferencePrice getReferencePrice() {
		return referencePrice;
	}

	public void setReferencePrice(ReferencePrice referencePrice) {
		this.referencePrice = referencePrice;
	}
	
	@Override
	public boolean isSpecifiable() {
		return specifiable;
	}
	
	public void setSpecifiable(boolean specifiable) {
		this.specifiable = specifiable;
	}
	
	@Override
	@OneToOne(targetEntity=CostCenterBean.class)
	@JoinColumn(name="id_cost_center")
	public CostCenter getCostCenter() {
		return costCenter;
	}
	
	public void setCostCenter(CostCenter costCenter) {
		this.costCenter = costCenter;
	}
	
	/**
	 * Returns the result of clone below: a new, unsaved item ready to attach elsewhere.
	 */
	public PurchaseRequestItem copy() {
		PurchaseRequestItemBean item = (PurchaseRequestItemBean)this.clone();
		return item;
	}
	@Override
	public void setPurchaseRequest(PurchaseRequest purchaseRequest) {
		this.purchaseRequest = purchaseRequest;
	}
	@Override
	public void setBasePrice(Money basePrice) {
		this.basePrice = basePrice;
	}
	@Override
	@ManyToOne(targetEntity=PurchaseRequestBean.class, optional=false)
	@JoinColumn(name="id_purchase_request", nullable=false)
	public PurchaseRequest getPurchaseRequest() {
		return purchaseRequest;
	}
	
	@Override
	protected Object clone(){
		PurchaseRequestItemBean clonedItem;
		try { 
			// super.clone copies fields shallowly, so the copy shares the Money, Quantity, cost
			// center, expenditure item, bidding object and request instances with this item. Only
			// the reference price is swapped for a fresh one, so the copy does not point at this
			// item's reference price row.
			clonedItem = (PurchaseRequestItemBean)super.clone();
			clonedItem.setReferencePrice(new ReferencePriceBean());
		} catch(CloneNotSupportedException e) { 
			// Cannot happen, because the class implements Cloneable.
			throw new RuntimeException();
		}
		// Clearing the id makes the copy persist as a new row and gives it the null-id hash and
		// equality.
		clonedItem.id = null;
		return clonedItem;
	}
	
	@Transient
	public BigDecimal getCost() {
		// Example: a reference price of 2.50 and quantity 4 give scale(10.00). With no reference
		// price object, or one whose price or amount is null, a base price of 3 and quantity 4
		// give scale(12).
		BigDecimal refPriceAmount = null;
		if (referencePrice != null && referencePrice.getReferencePrice() != null) {
			refPriceAmount = referencePrice.getReferencePrice().getAmount();
		}

		if (refPriceAmount != null) {
			return ConfigUtil.scale(refPriceAmount.multiply(quantity.getAmount()));
		}
		else {
			return ConfigUtil.scale(basePrice.getAmount().multiply(quantity.getAmount()));
		}
	}
	
	
	@Override
	@OneToOne(targetEntity=ExpenditureNatureItemBean.class)
	public ExpenditureNatureItem getExpenditureNatureItem() {
		return expenditureNatureItem;
	}

	@Override
	public void setExpenditureNatureItem(
			ExpenditureNatureItem expenditureNatureItem) {
		this.expenditureNatureItem = expenditureNatureItem;
	}
	
	@Override
	@ManyToOne(targetEntity=ObjetoLicitacaoBean.class)
	public ObjetoLicitacao getObjetoLicitacao() {
		return objetoLicitacao;
	}
	@Override
	public void setObjetoLicitacao(ObjetoLicitacao objetoLicitacao) {
		this.objetoLicitacao = objetoLicitacao;
	}
	
	@Override
	public int compareTo(PurchaseRequestItem o) {
		// Case-sensitive order by description; when either side has no description, the two items
		// compare as equal (0).
		if (description != null && o.getDescription() != null ) {
			return description.compareTo(o.getDescription());
		} else 
			return 0;
	}
	@Override
	@Transient
	public String getQuantityInteira() {
		// Cuts off everything after the decimal point without rounding: 12.75 gives "12" and 3
		// gives "3"; a missing quantity or amount gives "0".
		String qtd = "0";
		if (quantity != null && quantity.getAmount() != null) {
			qtd = quantity.getAmount().toString();
			if (qtd.indexOf(".") != -1) {
				qtd = qtd.substring(0, qtd.indexOf("."));
			}
			
		}
		return qtd;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash and equality use only the id, so two unsaved items (both ids null) are equal, and
		// an item's hash changes once it is saved and gets an id.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PurchaseRequestItemBean other = (PurchaseRequestItemBean) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
}
