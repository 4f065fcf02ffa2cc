/*
 * Adds organization description and sigla to the base process; getNumber and setNumber are
 * redeclared unchanged.
 */
package br.mil.aer.sdab.sia.tender;

public interface TenderProcessSimplificado extends TenderProcessBase{

	String getNumber();
	void setNumber(final String number);
	
	void setDescricaoOrganizacao(final String descripion);
	String getDescricaoOrganizacao();

	void setSiglaOrganizacao(final String orgId);
	String getSiglaOrganizacao();
}
