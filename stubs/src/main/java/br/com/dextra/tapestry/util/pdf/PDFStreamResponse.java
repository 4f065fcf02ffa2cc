/*
 * Stand-in for the dextra Tapestry utility library (not served by any registry here). A PDF
 * answered to the browser; the first of the names is the file name it is offered under.
 */
package br.com.dextra.tapestry.util.pdf;

import java.io.InputStream;

import org.apache.tapestry.StreamResponse;
import org.apache.tapestry.services.Response;

public class PDFStreamResponse implements StreamResponse {

	private final InputStream stream;

	private final String fileName;

	public PDFStreamResponse(InputStream stream, String[] names) {
		this.stream = stream;
		this.fileName = (names != null && names.length > 0 ? names[0] : "report") + ".pdf";
	}

	public String getContentType() {
		return "application/pdf";
	}

	public InputStream getStream() {
		return stream;
	}

	public void prepareResponse(Response response) {
		response.setHeader("Content-Disposition", "inline; filename=\"" + fileName + "\"");
	}
}
