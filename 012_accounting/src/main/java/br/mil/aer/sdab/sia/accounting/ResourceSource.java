/*
 * Resource source identified by a code, with a description; both are settable.
 */
package br.mil.aer.sdab.sia.accounting;

public interface ResourceSource  {
	String getCode();
	void setCode(String code);
	String getDescription();
	void setDescription(String description);
}
