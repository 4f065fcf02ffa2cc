/*
 * Read-only view of a state: its description and acronym.
 */
package br.mil.aer.sdab.sia.address;

public interface State {

	String getDescription();

	String getAcronym();

}
