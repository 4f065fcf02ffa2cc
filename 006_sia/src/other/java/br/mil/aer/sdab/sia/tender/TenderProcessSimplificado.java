/*
 * Data for a process created through TenderManager's simplified save: modality, process number,
 * and the organization's description and acronym. TenderSearchResult copies the acronym.
 */
package br.mil.aer.sdab.sia.tender;

/**
 * Interface de domínio para Processo Licitatório Simplificado
 * 
 * 
 */
public interface TenderProcessSimplificado {

	TenderProcessType getModalidadeLicitacao();

	void setModalidadeLicitacao(TenderProcessType modalidadeLicitacao);

	String getNumber();

	void setNumber(String number);

	void setDescricaoOrganizacao( String descricaoOrganizacao );

	String getDescricaoOrganizacao();

	void setSiglaOrganizacao( String siglaOrganizacao );

	String getSiglaOrganizacao();

}
