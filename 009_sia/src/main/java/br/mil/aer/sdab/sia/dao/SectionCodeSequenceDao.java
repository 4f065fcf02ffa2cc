package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.sectioncodesequence.SectionCodeSequenceBean;

/**
 * Counters keyed by a section code and a year together.
 */
public interface SectionCodeSequenceDao {

	/**
	 * Returns the counter as an int.
	 */
	int increment(String sectionCode, int year);

	SectionCodeSequenceBean findSequence(String sectionCode, int year);

}
