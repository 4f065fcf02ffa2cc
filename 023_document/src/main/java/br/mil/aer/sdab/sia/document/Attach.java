/*
 * Defines the writable attachment, adding setters for name, param, type, order, page count and
 * active flag to AttachInfo. It also carries the raw content.
 */
package br.mil.aer.sdab.sia.document;

import java.util.Date;

public interface Attach extends AttachInfo {
	void setName(String name);
	void setParam(String param);
	void setType(AttachType type);
	String getName();
	/**
	 * Only Attach exposes the byte content. AttachInfo holds metadata alone.
	 */
	byte[] getData();
	void setData(byte[] data);
	String getDescription();
	void setDescription(String description);
	Integer getOrdem();
	void setOrdem(Integer ordem);
	Integer getPaginas();
	void setPaginas(Integer paginas);
	void setAtivo(boolean ativo);
	Date getDataInclusao();
	void setDataInclusao(Date dataInclusao);
	String getLoginInclusao();
	void setLoginInclusao(String loginInclusao);
}
