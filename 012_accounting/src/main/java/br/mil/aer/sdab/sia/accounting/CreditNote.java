/*
 * Credit note made of header data (number, emission and valorization dates, issuing and favored
 * management, organization strings and a note text) and a list of CreditNoteItem entries that can
 * be replaced, appended to or removed by position.
 */
package br.mil.aer.sdab.sia.accounting;

import java.util.Date;
import java.util.List;

public interface CreditNote {
	Long getId();
	List<CreditNoteItem> getItems();
	boolean addItem(CreditNoteItem item);
	/**
	 * The MilitaryOrganization-typed accessors are deprecated; the String-valued
	 * getOrganizacaoMilitarEmitente and getOrganizacaoMilitarFavorecida pairs sit alongside them.
	 */
	@Deprecated
	MilitaryOrganization getMilitaryOrganizationFavored();
	@Deprecated
	void setMilitaryOrganizationFavored(MilitaryOrganization militaryOrganizationFavored);
	@Deprecated
	MilitaryOrganization getMilitaryOrganizationIssuer();
	@Deprecated
	void setMilitaryOrganizationIssuer(MilitaryOrganization militaryOrganizationIssuer);
	void setItems(List<CreditNoteItem> items);
	Date getEmissionDate();
	void setEmissionDate(Date emissionDate);
	Date getValorizationDate();
	void setValorizationDate(Date valorizationDate);
	String getNumber();
	void setNumber(String number);
	String getManagementIssuer();
	void setManagementIssuer(String managementIssuer);
	String getManagementFavored();
	void setManagementFavored(String managementFavored);
	String getNote();
	void setNote(String note);
	/**
	 * Removal takes an int index and returns the removed item, so it depends on item order.
	 */
	CreditNoteItem removeItem(int index);
	String getOrganizacaoMilitarEmitente();
	void setOrganizacaoMilitarEmitente(String organizacaoMilitarEmitente);
	String getOrganizacaoMilitarFavorecida();
	void setOrganizacaoMilitarFavorecida(String organizacaoMilitarFavorecida);

}
