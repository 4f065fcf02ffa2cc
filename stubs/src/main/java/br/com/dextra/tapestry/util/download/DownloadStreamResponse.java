/*
 * Stand-in for the dextra Tapestry utility library (not served by any registry here). Bytes
 * answered to the browser as a download under the given file name.
 */
package br.com.dextra.tapestry.util.download;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.tapestry.StreamResponse;
import org.apache.tapestry.services.Response;

public class DownloadStreamResponse implements StreamResponse {

	private final byte[] bytes;

	private final String fileName;

	public DownloadStreamResponse(byte[] bytes, String fileName) {
		this.bytes = bytes;
		this.fileName = fileName;
	}

	public String getContentType() {
		return "application/octet-stream";
	}

	public InputStream getStream() {
		return new ByteArrayInputStream(bytes);
	}

	public void prepareResponse(Response response) {
		response.setContentLength(bytes.length);
		response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
	}
}
