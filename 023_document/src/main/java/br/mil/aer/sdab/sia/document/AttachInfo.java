/*
 * Attachment metadata without content bytes. Type and param are what AttachManager queries by.
 * Only the page range and inclusion fields are writable.
 */
package br.mil.aer.sdab.sia.document;

import java.util.Date;

public interface AttachInfo {
	Long getId();
	String getName();
	String getParam();
	AttachType getType();
	String getDescription();
	Integer getPaginas();
	Integer getOrdem();
	String getIntervaloPaginas();
	void setIntervaloPaginas(String intervaloPaginas);
	Date getDataInclusao();
	void setDataInclusao(Date dataInclusao);
	String getLoginInclusao();
	void setLoginInclusao(String loginInclusao);
}
