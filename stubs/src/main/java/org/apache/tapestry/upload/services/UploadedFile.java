/*
 * Stand-in for Tapestry 5.0's upload module type (no 5.0.x tapestry-upload is served): a file
 * sent with a multipart form.
 */
package org.apache.tapestry.upload.services;

import java.io.InputStream;

public interface UploadedFile {

	/** The file's name as the browser sent it, without the client's folders. */
	String getFileName();

	/** The file's content. */
	InputStream getStream();
}
