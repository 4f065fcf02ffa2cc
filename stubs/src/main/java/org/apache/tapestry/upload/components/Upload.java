/*
 * Stand-in for Tapestry 5.0's upload module (no 5.0.x tapestry-upload is served): a file field
 * whose value is the UploadedFile sent with the form, or null when none was chosen. It makes its
 * form multipart.
 */
package org.apache.tapestry.upload.components;

import javax.servlet.http.HttpServletRequest;

import org.apache.tapestry.MarkupWriter;
import org.apache.tapestry.annotations.Environmental;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.corelib.base.AbstractField;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.FormSupport;
import org.apache.tapestry.services.RequestGlobals;
import org.apache.tapestry.upload.services.MultipartRequestWrapper;
import org.apache.tapestry.upload.services.UploadedFile;

public class Upload extends AbstractField {

	@Parameter(required = true, principal = true)
	private UploadedFile value;

	@Environmental
	private FormSupport formSupport;

	@Inject
	private RequestGlobals requestGlobals;

	void beginRender(MarkupWriter writer) {
		formSupport.setEncodingType("multipart/form-data");
		writer.element("input", "type", "file", "name", getElementName(), "id", getClientId());
	}

	void afterRender(MarkupWriter writer) {
		writer.end();
	}

	@Override
	protected void processSubmission(String elementName) {
		HttpServletRequest request = requestGlobals.getHTTPServletRequest();
		value = request instanceof MultipartRequestWrapper ? ((MultipartRequestWrapper) request).getFile(elementName) : null;
	}
}
