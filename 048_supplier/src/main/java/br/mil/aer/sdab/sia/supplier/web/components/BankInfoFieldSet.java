/*
 * Tapestry component backing a bank-information field set. The parent binds a required BankInfo, a
 * required list of Bank choices and an optional legend, and the template reads them through the
 * accessors. The bank select gets its options from getBanksModel, which wraps the bound list.
 */
package br.mil.aer.sdab.sia.supplier.web.components;

import br.com.dextra.tapestry.util.GenericSelectModel;
import br.mil.aer.sdab.sia.supplier.bankinfo.Bank;
import br.mil.aer.sdab.sia.supplier.bankinfo.BankInfo;

import java.util.List;

import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.ioc.services.PropertyAccess;

public class BankInfoFieldSet {

	@Inject
	private PropertyAccess access;

	@Parameter(required = true)
	private List<Bank> availableBanks;

	@Parameter(required = true)
	private BankInfo bankInfo;

	@Parameter
	private String legend;

	/**
	 * @return the availableBanks
	 */
	public List<Bank> getAvailableBanks() {
		return availableBanks;
	}

	/**
	 * @param availableBanks
	 *            the availableBanks to set
	 */
	public void setAvailableBanks(List<Bank> availableBanks) {
		this.availableBanks = availableBanks;
	}

	/**
	 * @return the bankInfo
	 */
	public BankInfo getBankInfo() {
		return bankInfo;
	}

	/**
	 * @param bankInformation
	 *            the bankInfo to set
	 */
	public void setBankInfo(BankInfo bankInformation) {
		this.bankInfo = bankInformation;
	}

	/**
	 * @return the legend
	 */
	public String getLegend() {
		return legend;
	}

	/**
	 * @param legend
	 *            the legend to set
	 */
	public void setLegend(String legend) {
		this.legend = legend;
	}

	/**
	 * @return the access
	 */
	public PropertyAccess getAccess() {
		return access;
	}

	/**
	 * Builds a new model on every call from the bound bank list. Each option is labelled by its
	 * description property and keyed by code, both read through the injected PropertyAccess. The
	 * bound BankInfo's current bank is passed as the selected value, so bankInfo must be bound
	 * before rendering.
	 */
	public GenericSelectModel<Bank> getBanksModel() {
		return new GenericSelectModel<Bank>(getAvailableBanks(), Bank.class,
				"description", "code", access, false, bankInfo.getBank());
	}

}
