/*
 * Mutable set of search filters passed to AccountManager.findDepositBoxes and findCreditAccounts.
 * Every flag defaults to false and year to 0 until a setter is called.
 */
package br.mil.aer.sdab.sia.accounting;

public class CreditContainerSearchOptions {

	private boolean emptyAccounts;

	private boolean negativeAccountsOnly;
	
	private boolean considerPAMs;
	
	private boolean considerNUPs;

	/**
	 * Stays 0 unless setYear is called; no range check is made.
	 */
	private int year;
	
	public boolean isEmptyAccounts() {
		return emptyAccounts;
	}

	public void setEmptyAccounts(boolean emptyAccounts) {
		this.emptyAccounts = emptyAccounts;
	}

	public boolean isNegativeAccountsOnly() {
		return negativeAccountsOnly;
	}

	/**
	 * The parameter name differs from the field, but it is stored directly in
	 * negativeAccountsOnly.
	 */
	public void setNegativeAccountsOnly(boolean onlyNegativeAccounts) {
		this.negativeAccountsOnly = onlyNegativeAccounts;
	}

	public boolean isConsiderPAMs() {
		return considerPAMs;
	}

	public void setConsiderPAMs(boolean considerPAMs) {
		this.considerPAMs = considerPAMs;
	}

	public boolean isConsiderNUPs() {
		return considerNUPs;
	}

	public void setConsiderNUPs(boolean considerNUPs) {
		this.considerNUPs = considerNUPs;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}
	
	
}
