/*
 * Checked exception describing why one CreditNoteItemExample was rejected, through six boolean
 * flags plus the example itself. Every flag starts false, and mustBeThrowed reports whether any
 * has been set, so one instance can collect flags while an item is checked and be tested before it
 * is thrown. InvalidNoteOrderException carries lists of these.
 */
package br.mil.aer.sdab.sia.accounting;

public class InvalidCreditNoteItemException extends Exception{

	private static final long serialVersionUID = 6544669168256189676L;
	
	private boolean missingAccountExpenditureNature;
	
	private boolean missingAccountResourceSource;
	
	private boolean missingAccountMilitaryOrganization;

	private boolean missingAccountInternalPlan;
	
	private boolean invalidEvent;
	
	private boolean invalidBalance;
	
	/**
	 * Stays null unless setCreditNoteItemExample is called; none of the constructors sets it.
	 */
	private CreditNoteItemExample creditNoteItemExample;

	/**
	 * Leaves message and cause null; the other constructors pass theirs to Exception and leave
	 * every flag false.
	 */
	public InvalidCreditNoteItemException() {
		
	}

	public InvalidCreditNoteItemException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidCreditNoteItemException(String message) {
		super(message);
	}

	public InvalidCreditNoteItemException(Throwable cause) {
		super(cause);
	}

	public boolean isMissingAccountExpenditureNature() {
		return missingAccountExpenditureNature;
	}

	public void setMissingAccountExpenditureNature(
			boolean missingExpenditureNature) {
		this.missingAccountExpenditureNature = missingExpenditureNature;
	}

	public boolean isMissingAccountResourceSource() {
		return missingAccountResourceSource;
	}

	public void setMissingAccountResourceSource(boolean missingResourceSource) {
		this.missingAccountResourceSource = missingResourceSource;
	}

	public boolean isMissingAccountMilitaryOrganization() {
		return missingAccountMilitaryOrganization;
	}

	public void setMissingAccountMilitaryOrganization(
			boolean missingMilitaryOrganization) {
		this.missingAccountMilitaryOrganization = missingMilitaryOrganization;
	}

	public boolean isMissingAccountInternalPlan() {
		return missingAccountInternalPlan;
	}

	public void setMissingAccountInternalPlan(boolean missingInternalPlan) {
		this.missingAccountInternalPlan = missingInternalPlan;
	}

	/**
	 * True when at least one of the six flags is set. With only invalidBalance set it returns
	 * true; with none set it returns false.
	 */
	public boolean mustBeThrowed() {
		return missingAccountExpenditureNature ||
				missingAccountInternalPlan || 
				missingAccountMilitaryOrganization || 
				missingAccountResourceSource ||
				invalidEvent ||
				invalidBalance;
	}

	public boolean isInvalidEvent() {
		return invalidEvent;
	}

	public void setInvalidEvent(boolean invalidEvent) {
		this.invalidEvent = invalidEvent;
	}

	public CreditNoteItemExample getCreditNoteItemExample() {
		return creditNoteItemExample;
	}

	public void setCreditNoteItemExample(CreditNoteItemExample creditNoteItemExample) {
		this.creditNoteItemExample = creditNoteItemExample;
	}

	public boolean isInvalidBalance() {
		return invalidBalance;
	}

	public void setInvalidBalance(boolean invalidBalance) {
		this.invalidBalance = invalidBalance;
	}
	
	
	
}
