/*
 * Declares named sequences: nextValue returns a Long for a sequence named by a String, and
 * createSequence takes such a name.
 */
package br.mil.aer.sdab.sia.dao;

public interface SequenceDao {

	Long nextValue(final String sequence);

	void createSequence(final String sequenceName);
}
