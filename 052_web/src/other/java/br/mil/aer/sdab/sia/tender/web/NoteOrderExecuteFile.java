/*
 * Wraps a NoteOrderExecute as a Tapestry StreamResponse so a page event can return it and the
 * client receives it as a binary file. The body is read from the execute's own stream, and its
 * name and optional length become response headers.
 */
package br.mil.aer.sdab.sia.tender.web;

import br.mil.aer.sdab.sia.noteorder.NoteOrderExecute;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.apache.tapestry.StreamResponse;
import org.apache.tapestry.services.Response;

public class NoteOrderExecuteFile implements StreamResponse, Serializable {

	private static final long serialVersionUID = 1210143246980051339L;
	
	private final NoteOrderExecute execute;

	public NoteOrderExecuteFile(NoteOrderExecute execute) {
		this.execute = execute;
	}

	public String getContentType() {
		return "application/octet-stream";
	}

	public InputStream getStream() throws IOException {
		InputStream ret = execute.openStream();
		
		return ret;
	}

	public void prepareResponse(Response response) {
		// propaga o nome do arquivo para o cliente.
		response.setHeader("Content-Disposition", "inline; filename="+this.execute.getName());
		Long length = this.execute.getContentLength();
		// Content-Length is sent only when the execute knows its length. When the length is null,
		// the header is omitted and the response length is set by the stream alone.
		if(length != null)
			response.setHeader("Content-Length", length.toString());
	}

}
