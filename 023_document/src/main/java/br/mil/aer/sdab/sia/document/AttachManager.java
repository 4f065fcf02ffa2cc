/*
 * Contract for managing attachments. createAttach yields a blank Attach, which is filled and
 * passed to saveAttach or updateAttach; these return the metadata view. Lookups by type and param
 * return metadata, while findAttachById returns full content.
 */
package br.mil.aer.sdab.sia.document;

import java.io.InputStream;
import java.util.List;

public interface AttachManager {
	Attach createAttach();
	AttachInfo saveAttach(Attach attach) throws DuplicatedAttachException;
	AttachInfo updateAttach(Attach attach) throws DuplicatedAttachException;
	AttachInfo updateAttach(Long id, String description, Integer paginas, InputStream in, String name) throws DuplicatedAttachException;
	Attach findAttachById(Long id);
	List<AttachInfo> findAttachInfo(AttachType attachType, String param);
	void deleteAttach(Attach attach);
	void ajustaIntervaloPaginacao(List<AttachInfo> attachs);
	/**
	 * Copies from one type/param pair to another.
	 */
	void copyAttachs(AttachType pOrigType, String pOrigParam, AttachType pDestType, String pDestParam) throws DuplicatedAttachException;
}
