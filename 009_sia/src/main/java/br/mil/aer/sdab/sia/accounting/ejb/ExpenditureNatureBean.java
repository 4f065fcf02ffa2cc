/*
 * Maps an expenditure nature as a JPA entity that owns a list of items, keeps both sides of that
 * link in step, and derives labels and element checks from its code; equality is by database id.
 */
package br.mil.aer.sdab.sia.accounting.ejb;

import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * {@link ExpenditureNature} implementation (natureza de despesa, ND).
 * 
 */
@Entity
@Table(name = "expenditure_nature")
public class ExpenditureNatureBean implements Serializable, ExpenditureNature {

	private static final long serialVersionUID = 2311624573001854178L;
	private Long id;
	private String code;
	private String description;
	private String details;
	/**
	 * The four flags are independent booleans; no rule here stops several from being true at once.
	 */
	private boolean deProdutoComum;
	private boolean deServicoComum;
	private boolean deProdutoDistribuicao;
	private boolean deServicoDistribuicao;
	/**
	 * Starts as an empty list so items can be added before loading; the setter may still replace
	 * it.
	 */
	private List<ExpenditureNatureItem> expenditureNatureItems = new ArrayList<ExpenditureNatureItem>();

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDetails() {
		return this.details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	/**
	 * The item's naturezaDespesa property owns the foreign key, and cascade ALL persists, merges
	 * and removes items together with this nature.
	 */
	@OneToMany(targetEntity = ExpenditureNatureItemBean.class, mappedBy = "naturezaDespesa", cascade = CascadeType.ALL)
	public List<ExpenditureNatureItem> getExpenditureNatureItems() {
		return this.expenditureNatureItems;
	}

	public void setExpenditureNatureItems(List<ExpenditureNatureItem> expenditureNatureItems) {
		this.expenditureNatureItems = expenditureNatureItems;
	}

	/**
	 * Sets the item's back-reference first, because the item side owns the link; adding to the
	 * list alone would not store the relation.
	 */
	public void addExpenditureNatureItem(ExpenditureNatureItemBean item) {
		item.setNaturezaDespesa(this);
		this.expenditureNatureItems.add(item);
	}

	@Transient
	public String getFullDescription() {
		return this.code + " - " + this.description;
	}

	/**
	 * The last two digits of the ND code are its element: 30 is material de consumo.
	 */
	@Transient
	public boolean isMaterialConsumo() {
		return "30".equals(getElemento());
	}

	/**
	 * Elements 36, 37 and 39 are services (pessoa física, locação de mão de obra, pessoa jurídica).
	 */
	@Transient
	public boolean isServico() {
		String elemento = getElemento();
		return "36".equals(elemento) || "37".equals(elemento) || "39".equals(elemento);
	}

	/**
	 * Private and transient, so it is neither part of the interface nor a mapped column.
	 */
	@Transient
	private String getElemento() {
		if (this.code == null) {
			return null;
		}
		String digits = this.code.replaceAll("\\D", "");
		return digits.length() < 2 ? null : digits.substring(digits.length() - 2);
	}

	public boolean isDeProdutoComum() {
		return this.deProdutoComum;
	}

	public void setDeProdutoComum(boolean deProdutoComum) {
		this.deProdutoComum = deProdutoComum;
	}

	public boolean isDeServicoComum() {
		return this.deServicoComum;
	}

	public void setDeServicoComum(boolean deServicoComum) {
		this.deServicoComum = deServicoComum;
	}

	public boolean isDeProdutoDistribuicao() {
		return this.deProdutoDistribuicao;
	}

	public void setDeProdutoDistribuicao(boolean deProdutoDistribuicao) {
		this.deProdutoDistribuicao = deProdutoDistribuicao;
	}

	public boolean isDeServicoDistribuicao() {
		return this.deServicoDistribuicao;
	}

	public void setDeServicoDistribuicao(boolean deServicoDistribuicao) {
		this.deServicoDistribuicao = deServicoDistribuicao;
	}

	@Override
	public int hashCode() {
		// Based only on the id, so every unsaved instance (null id) hashes to 0.
		return (id == null) ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof ExpenditureNature))
			return false;
		// Accepts any ExpenditureNature implementation; an unsaved instance equals only itself,
		// because a null id returns false here.
		return id != null && id.equals(((ExpenditureNature) obj).getId());
	}

	@Override
	public String toString() {
		// Same text as getFullDescription, so selection lists and logs show "code - description".
		return getFullDescription();
	}
}
