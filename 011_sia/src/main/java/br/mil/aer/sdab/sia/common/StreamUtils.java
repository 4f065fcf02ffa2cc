/*
 * Copies an input stream into an output stream and closes both.
 */
package br.mil.aer.sdab.sia.common;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

		
	public static void escreverEmOutputFromInput(OutputStream out, InputStream is){
		byte[] rb = new byte[1024];
		int ch = 0;
		try {
		while ((ch = is.read(rb)) != -1) {
			out.write(rb, 0, ch);
		}
		is.close();
		out.flush();
		out.close();
		} catch (IOException e) {
			// On a read or write failure, both streams are closed, close errors are ignored, and
			// the IOException is rethrown unchecked.
			fecharSilenciosamente(is);
			fecharSilenciosamente(out);
			throw new RuntimeException(e);
		}
		
	}

	private static void fecharSilenciosamente(Closeable c) {
		try {
			c.close();
		} catch (IOException ignorada) {
		}
	}
	
}
