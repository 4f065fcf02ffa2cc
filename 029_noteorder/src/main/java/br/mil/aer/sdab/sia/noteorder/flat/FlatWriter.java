/*
 * Writes a list of objects as consecutive fixed-width records, one line per element, using a
 * single FlatRegisterGenerator for the whole list.
 */
package br.mil.aer.sdab.sia.noteorder.flat;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.List;

public class FlatWriter implements Serializable {

	private static final long serialVersionUID = 6982961316878333674L;

	public void write(List<?> elements, PrintWriter out) {
		FlatRegisterGenerator generator = new FlatRegisterGenerator();
		for (Object element : elements) {
			generator.generate(element, out);
		}
	}
}
