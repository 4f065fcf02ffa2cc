/*
 * Declares a supplier with a name, fantasy name, contact, document number with a validity check,
 * bank data per BankInfoType, and a list of market segments.
 */
package br.mil.aer.sdab.sia.supplier;

import br.mil.aer.sdab.sia.contact.Contact;
import br.mil.aer.sdab.sia.supplier.bankinfo.BankInfo;
import br.mil.aer.sdab.sia.supplier.bankinfo.BankInfoType;

import java.util.List;

public interface Supplier {

	public Long getId();

	public String getName();

	public void setName(String name);

	public Contact getContact();

	public void setContact(Contact contact);

	public String getDocumentNumber();

	public void setDocumentNumber(String documentNumber);

	public boolean isValidDocumentNumber();

	/**
	 * Bank data is read and written per BankInfoType, so a read needs the same type that the write
	 * used.
	 */
	public BankInfo getBankInfo(BankInfoType infoType);

	public void setBankInfo(BankInfo bankInfo, BankInfoType infoType);

	public List<MarketSegment> getMarketSegments();

	public void addMarketSegment(MarketSegment marketSegment);

	public void setMarketSegments(List<MarketSegment> marketSegments);

	public boolean possuiAreaDeAtuacao();

	public String getSegmentos();

	public String getFantasyName();

	public void setFantasyName(String fantasyName);
}
