/*
 * The source of one field value, given the record object and an optional parameter string.
 */
package br.mil.aer.sdab.sia.noteorder.flat;

public interface ValueExtractor {

	public Object extract(Object ref, String parameter);

}
