/*
 * Returns the annotation's parameter text as the field value and ignores the object.
 */
package br.mil.aer.sdab.sia.noteorder.flat;

public class StringValueExtractor implements ValueExtractor {

	@Override
	public Object extract(Object ref, String parameter) {
		return parameter;
	}

}
