/*
 * Stand-in for Tapestry 5.0's upload module (no 5.0.x tapestry-upload is served): a multipart
 * request, decoded with commons-fileupload, whose form fields read as ordinary parameters and
 * whose files the Upload component takes by element name.
 */
package org.apache.tapestry.upload.services;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.fileupload.FileItem;

/**
 * Rebuilds the parameters from parsed multipart items: form fields, read as UTF-8, collect per
 * name in arrival order, and getParameter gives the first. File items with no name are dropped,
 * and a later file under the same field name replaces the earlier one.
 */
public class MultipartRequestWrapper extends HttpServletRequestWrapper {

	private final Map<String, List<String>> parameters = new LinkedHashMap<String, List<String>>();

	private final Map<String, UploadedFile> files = new HashMap<String, UploadedFile>();

	public MultipartRequestWrapper(HttpServletRequest request, List<FileItem> items) throws UnsupportedEncodingException {
		super(request);
		for (final FileItem item : items) {
			if (item.isFormField()) {
				if (!parameters.containsKey(item.getFieldName())) {
					parameters.put(item.getFieldName(), new ArrayList<String>());
				}
				parameters.get(item.getFieldName()).add(item.getString("UTF-8"));
			} else if (item.getName() != null && item.getName().length() > 0) {
				files.put(item.getFieldName(), new UploadedFile() {
					public String getFileName() {
						String name = item.getName();
						return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
					}

					public InputStream getStream() {
						try {
							return item.getInputStream();
						} catch (IOException e) {
							throw new RuntimeException(e);
						}
					}
				});
			}
		}
	}

	/** The file sent under the element name, or null when none was chosen. */
	public UploadedFile getFile(String elementName) {
		return files.get(elementName);
	}

	@Override
	public String getParameter(String name) {
		List<String> values = parameters.get(name);
		return values == null ? null : values.get(0);
	}

	@Override
	public String[] getParameterValues(String name) {
		List<String> values = parameters.get(name);
		return values == null ? null : values.toArray(new String[values.size()]);
	}

	@Override
	public Enumeration<String> getParameterNames() {
		return Collections.enumeration(parameters.keySet());
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		Map<String, String[]> map = new LinkedHashMap<String, String[]>();
		for (String name : parameters.keySet()) {
			map.put(name, getParameterValues(name));
		}
		return map;
	}
}
