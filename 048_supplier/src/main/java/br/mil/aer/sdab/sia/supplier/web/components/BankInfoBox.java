package br.mil.aer.sdab.sia.supplier.web.components;

import br.mil.aer.sdab.sia.supplier.bankinfo.BankInfo;

import org.apache.tapestry.annotations.Parameter;

public class BankInfoBox {
	
	/**
	 * Required parameter: the enclosing template must bind a bank info for this box to render.
	 */
	@Parameter(required = true)
	private BankInfo bankInfo;

	/**
	 * @return the bankInfo
	 */
	public BankInfo getBankInfo() {
		return bankInfo;
	}

	/**
	 * @param bankInformation the bankInfo to set
	 */
	public void setBankInfo(BankInfo bankInformation) {
		this.bankInfo = bankInformation;
	}

}
