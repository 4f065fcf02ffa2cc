/*
 * Contract shared by both supplier kinds: id, name, contact, a document number with its own
 * validity check, bank details read and written per BankInfoType, and market segments.
 * SupplierLegalEntity and SupplierNaturalPerson extend it, and SupplierManager saves, updates,
 * removes and finds suppliers through it.
 */
package br.mil.aer.sdab.sia.supplier;

import br.mil.aer.sdab.sia.contact.Contact;
import br.mil.aer.sdab.sia.supplier.bankinfo.BankInfo;
import br.mil.aer.sdab.sia.supplier.bankinfo.BankInfoType;

import java.util.List;

public interface Supplier {

    Long getId();

    String getName();

    Contact getContact();

    void setContact(Contact contact);

    String getDocumentNumber();

    void setDocumentNumber(String documentNumber);

    boolean isValidDocumentNumber();

    BankInfo getBankInfo(BankInfoType bankInfoType);

    void setBankInfo(BankInfo bankInfo, BankInfoType bankInfoType);

	List<MarketSegment> getMarketSegments();
	

	void addMarketSegment(MarketSegment marketSegment);

	void setMarketSegments(List<MarketSegment> marketSegments);

	String getSegmentos();
}
