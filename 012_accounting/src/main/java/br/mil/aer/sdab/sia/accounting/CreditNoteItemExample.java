/*
 * Mutable holder of the codes that describe one credit note item, plus its Money value: national
 * level, work plan summary, resource source, expenditure nature and sub-item, military
 * organization, internal plan and event. AccountManager finds or creates a CreditAccount from one
 * example and saves a credit note from a list of them. equals and hashCode both cover all nine
 * fields, so two examples with the same codes and value behave as one key in hash-based
 * collections.
 */
package br.mil.aer.sdab.sia.accounting;

import br.mil.aer.sdab.sia.common.Money;

import java.math.BigDecimal;

public class CreditNoteItemExample {

	private String nationalLevel;
	private String workPlanSummary;
	private String resourceSourceCode;
	private String expenditureNatureCode;
	/**
	 * Defaults to "00" instead of null, so an example whose sub-item was never set is not equal to
	 * one whose sub-item was set to null.
	 */
	private String expenditureNatureSubItem = "00";
	private String militaryOrganizationCode;
	private String internalPlanCode;
	/**
	 * Starts as Money wrapping BigDecimal.ZERO, so getAbsoluteValue returns non-null unless
	 * setAbsoluteValue is given null.
	 */
	private Money absoluteValue = new Money(BigDecimal.ZERO);
	private String eventCode;

	public String getEventCode() {
		return eventCode;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public String getNationalLevel() {
		return nationalLevel;
	}

	public void setNationalLevel(String nationalLevel) {
		this.nationalLevel = nationalLevel;
	}

	public String getWorkPlanSummary() {
		return workPlanSummary;
	}

	public void setWorkPlanSummary(String workPlanSumary) {
		this.workPlanSummary = workPlanSumary;
	}

	public String getResourceSourceCode() {
		return resourceSourceCode;
	}

	public void setResourceSourceCode(String resourceSourceCode) {
		this.resourceSourceCode = resourceSourceCode;
	}

	public String getExpenditureNatureCode() {
		return expenditureNatureCode;
	}

	public void setExpenditureNatureCode(String expenditureNatureCode) {
		this.expenditureNatureCode = expenditureNatureCode;
	}

	public String getExpenditureNatureSubItem() {
		return expenditureNatureSubItem;
	}

	public void setExpenditureNatureSubItem(String expenditureNatureSubItem) {
		this.expenditureNatureSubItem = expenditureNatureSubItem;
	}

	public String getMilitaryOrganizationCode() {
		return militaryOrganizationCode;
	}

	public void setMilitaryOrganizationCode(String militaryOrganizationCode) {
		this.militaryOrganizationCode = militaryOrganizationCode;
	}

	public String getInternalPlanCode() {
		return internalPlanCode;
	}

	public void setInternalPlanCode(String internalPlanCode) {
		this.internalPlanCode = internalPlanCode;
	}

	public Money getAbsoluteValue() {
		return absoluteValue;
	}

	public void setAbsoluteValue(Money creditValue) {
		this.absoluteValue = creditValue;
	}

	/**
	 * Must stay in step with equals, which compares the same nine fields; a field added to one and
	 * not the other breaks hash lookups.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts at 1; after absoluteValue with hash h the result is 31 + h, then 31 * (31 + h)
		// plus the eventCode hash, and so on through all nine fields, with null adding 0 and int
		// overflow simply wrapping.
		int result = 1;
		result = prime * result
				+ ((absoluteValue == null) ? 0 : absoluteValue.hashCode());
		result = prime * result
				+ ((eventCode == null) ? 0 : eventCode.hashCode());
		result = prime
				* result
				+ ((expenditureNatureCode == null) ? 0 : expenditureNatureCode
						.hashCode());
		result = prime
				* result
				+ ((expenditureNatureSubItem == null) ? 0
						: expenditureNatureSubItem.hashCode());
		result = prime * result
				+ ((internalPlanCode == null) ? 0 : internalPlanCode.hashCode());
		result = prime
				* result
				+ ((militaryOrganizationCode == null) ? 0
						: militaryOrganizationCode.hashCode());
		result = prime * result
				+ ((nationalLevel == null) ? 0 : nationalLevel.hashCode());
		result = prime
				* result
				+ ((resourceSourceCode == null) ? 0 : resourceSourceCode
						.hashCode());
		result = prime * result
				+ ((workPlanSummary == null) ? 0 : workPlanSummary.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so an instance of a subclass never equals a plain
		// CreditNoteItemExample.
		if (getClass() != obj.getClass())
			return false;
		CreditNoteItemExample other = (CreditNoteItemExample) obj;
		// Each field is compared null-safely: both null counts as a match, one null as a mismatch,
		// and otherwise the field's own equals decides. Strings compare case-sensitively, so codes
		// "ab" and "AB" differ.
		if (absoluteValue == null) {
			if (other.absoluteValue != null)
				return false;
		} else if (!absoluteValue.equals(other.absoluteValue))
			return false;
		if (eventCode == null) {
			if (other.eventCode != null)
				return false;
		} else if (!eventCode.equals(other.eventCode))
			return false;
		if (expenditureNatureCode == null) {
			if (other.expenditureNatureCode != null)
				return false;
		} else if (!expenditureNatureCode.equals(other.expenditureNatureCode))
			return false;
		if (expenditureNatureSubItem == null) {
			if (other.expenditureNatureSubItem != null)
				return false;
		} else if (!expenditureNatureSubItem
				.equals(other.expenditureNatureSubItem))
			return false;
		if (internalPlanCode == null) {
			if (other.internalPlanCode != null)
				return false;
		} else if (!internalPlanCode.equals(other.internalPlanCode))
			return false;
		if (militaryOrganizationCode == null) {
			if (other.militaryOrganizationCode != null)
				return false;
		} else if (!militaryOrganizationCode
				.equals(other.militaryOrganizationCode))
			return false;
		if (nationalLevel == null) {
			if (other.nationalLevel != null)
				return false;
		} else if (!nationalLevel.equals(other.nationalLevel))
			return false;
		if (resourceSourceCode == null) {
			if (other.resourceSourceCode != null)
				return false;
		} else if (!resourceSourceCode.equals(other.resourceSourceCode))
			return false;
		if (workPlanSummary == null) {
			if (other.workPlanSummary != null)
				return false;
		} else if (!workPlanSummary.equals(other.workPlanSummary))
			return false;
		return true;
	}

}
