/*
 * Event with a settable code and a read-only description.
 */
package br.mil.aer.sdab.sia.accounting;

public interface Event {

	public abstract String getCode();

	public abstract void setCode(String code);

	public abstract String getDescription();

}
