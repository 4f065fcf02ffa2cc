package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.sectioncodesequence.SectionCodeSequenceBean;

/**
 * Counters keyed by a code and a section together.
 */
public interface SectionCodeSequenceDao {

	/**
	 * Returns the counter as an int.
	 */
	int increment(String codigo, int secao);

	SectionCodeSequenceBean findSequence(String codigo, int secao);

}
