/*
 * Represents a credit account as one row kind in the shared credit container table, tagged with
 * the credit_account discriminator. It adds many-to-one links to expenditure nature, internal
 * plan, military organization and resource source, plus two plain text columns. Its description is
 * built from those links rather than stored, and credit note items are attached through the
 * inherited note list.
 */
package br.mil.aer.sdab.sia.accounting.ejb;

import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.accounting.CreditNoteItem;
import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.InternalPlan;
import br.mil.aer.sdab.sia.accounting.MilitaryOrganization;
import br.mil.aer.sdab.sia.accounting.ResourceSource;

import java.io.Serializable;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

/**
 * {@link CreditAccount} implementation
 * 
 */
@Entity
@DiscriminatorValue(value = "credit_account")
public class CreditAccountBean extends CreditContainerBean implements
		Serializable, CreditAccount {

	private static final long serialVersionUID = 1409778128344038807L;
	private ExpenditureNature expenditureNature;
	private InternalPlan internalPlan;
	private MilitaryOrganization militaryOrganization;
	private String nationalLevel;
	private ResourceSource source;
	private String workPlanSummary;

	/**
	 * The interface-typed property needs targetEntity so the mapping knows which entity class
	 * backs it; the other many-to-one getters here do the same.
	 */
	@ManyToOne(targetEntity = ExpenditureNatureBean.class)
	public ExpenditureNature getExpenditureNature() {
		return this.expenditureNature;
	}

	public void setExpenditureNature(ExpenditureNature expenditureNature) {
		this.expenditureNature = expenditureNature;
	}

	@ManyToOne(targetEntity = InternalPlanBean.class)
	public InternalPlan getInternalPlan() {
		return this.internalPlan;
	}

	public void setInternalPlan(InternalPlan internalPlan) {
		this.internalPlan = internalPlan;
	}

	@ManyToOne(targetEntity = MilitaryOrganizationBean.class)
	public MilitaryOrganization getMilitaryOrganization() {
		return this.militaryOrganization;
	}

	public void setMilitaryOrganization(
			MilitaryOrganization militaryOrganization) {
		this.militaryOrganization = militaryOrganization;
	}

	public String getNationalLevel() {
		return this.nationalLevel;
	}

	public void setNationalLevel(String nationalLevel) {
		this.nationalLevel = nationalLevel;
	}

	@ManyToOne(targetEntity = ResourceSourceBean.class)
	public ResourceSource getSource() {
		return this.source;
	}

	public void setSource(ResourceSource source) {
		this.source = source;
	}

	public String getWorkPlanSummary() {
		return this.workPlanSummary;
	}

	public void setWorkPlanSummary(String workPlanSummary) {
		this.workPlanSummary = workPlanSummary;
	}

	/**
	 * Builds the description from the work plan summary, source, expenditure
	 * nature code, internal plan and expenditure purpose.
	 */
	@Override
	@Transient
	public String getDescription() {
		StringBuilder builder = new StringBuilder();
		// A null work plan summary is appended as the text null rather than failing.
		builder.append(this.workPlanSummary);
		builder.append(" | ");
		// Source, expenditure nature and internal plan must all be set before this getter runs,
		// since a null in any of them raises NullPointerException. With every part set, the result
		// reads like summary | source description | nature code | internal plan text | purpose
		// description.
		builder.append(this.source.getDescription());
		builder.append(" | ");
		builder.append(this.expenditureNature.getCode());
		builder.append(" | ");
		builder.append(this.internalPlan.toString());
		builder.append(" | ");
		// Uses the getter, not the field, so an unset purpose contributes the undefined purpose's
		// description instead of failing.
		builder.append(this.getExpenditurePurpose().getDescription());
		return builder.toString();
	}

	// The description is derived, so setting it has no effect.
	public void setDescription(String desc){
	}

	/**
	 * Only appends to the inherited list and does not set the item's container reference. That
	 * many-to-one side is what the notes mapping reads.
	 */
	public boolean addCreditNoteItem(CreditNoteItem item) {
		return super.addNote(item);
	};
}
