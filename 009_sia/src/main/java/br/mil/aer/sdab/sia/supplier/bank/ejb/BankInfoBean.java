/*
 * Bank account details embedded in an owning entity's table rather than stored in one of their
 * own. bank is typed as the Bank interface but mapped many-to-one to BankBean, so any assigned
 * Bank must be a BankBean when persisted. The three-argument constructor leaves bankInfoType null.
 */
package br.mil.aer.sdab.sia.supplier.bank.ejb;

import br.mil.aer.sdab.sia.supplier.bankinfo.Bank;
import br.mil.aer.sdab.sia.supplier.bankinfo.BankInfo;
import br.mil.aer.sdab.sia.supplier.bankinfo.BankInfoType;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

@Embeddable
public class BankInfoBean implements Serializable, BankInfo {

	private static final long serialVersionUID = -2979619520424011434L;

	private String agencyCode;

	private String accountNumber;

	private Bank bank;

	private BankInfoType bankInfoType;

	public BankInfoBean() {
		super();
	}

	public BankInfoBean(Bank bank, String agencyCode, String accountNumber) {
		super();
		this.bank = bank;
		this.agencyCode = agencyCode;
		this.accountNumber = accountNumber;
	}

	/**
	 * Lengths of 4 and 10 characters, set here and on the account number, shape the generated
	 * columns; nothing here checks the lengths before saving.
	 */
	@Column(length = 4)
	public String getAgencyCode() {
		return agencyCode;
	}

	public void setAgencyCode(String agencyCode) {
		this.agencyCode = agencyCode;
	}

	@Column(length = 10)
	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	/**
	 * Stored as the enum constant's name, so renaming a constant breaks reading rows that already
	 * exist.
	 */
	@Enumerated(EnumType.STRING)
	public BankInfoType getBankInfoType() {
		return bankInfoType;
	}

	public void setBankInfoType(BankInfoType bankInfoType) {
		this.bankInfoType = bankInfoType;
	}

	@ManyToOne(targetEntity = BankBean.class)
	public Bank getBank() {
		return bank;
	}

	public void setBank(Bank bank) {
		this.bank = bank;
	}

}
