/*
 * Stand-in for Tapestry 5.0's upload module (no 5.0.x tapestry-upload is served): decodes
 * multipart requests before Tapestry reads them and adds the Upload component to the core
 * library. The application module names it with @SubModule.
 */
package org.apache.tapestry.upload.services;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.tapestry.ioc.Configuration;
import org.apache.tapestry.ioc.OrderedConfiguration;
import org.apache.tapestry.services.HttpServletRequestFilter;
import org.apache.tapestry.services.HttpServletRequestHandler;
import org.apache.tapestry.services.LibraryMapping;

public class UploadModule {

	public static void contributeComponentClassResolver(Configuration<LibraryMapping> configuration) {
		configuration.add(new LibraryMapping("core", "org.apache.tapestry.upload"));
	}

	public static void contributeHttpServletRequestHandler(OrderedConfiguration<HttpServletRequestFilter> configuration) {
		configuration.add("MultipartDecoder", new HttpServletRequestFilter() {
			@SuppressWarnings("unchecked")
			public boolean service(HttpServletRequest request, HttpServletResponse response,
					HttpServletRequestHandler handler) throws IOException {
				if (!ServletFileUpload.isMultipartContent(request)) {
					return handler.service(request, response);
				}
				try {
					// The parsed items are not deleted after the request in this stub, whereas
					// Tapestry's own multipart decoder deletes each item's temporary data when the
					// request's thread is cleaned up.
					List<FileItem> items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request);
					return handler.service(new MultipartRequestWrapper(request, items), response);
				} catch (FileUploadException e) {
					throw new IOException(e.getMessage());
				}
			}
		});
	}
}
