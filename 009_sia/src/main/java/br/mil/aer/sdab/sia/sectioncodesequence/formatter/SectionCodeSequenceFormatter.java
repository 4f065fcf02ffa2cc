/*
 * Defines the strategy that turns a section-code sequence bean into its display string.
 */
package br.mil.aer.sdab.sia.sectioncodesequence.formatter;

import br.mil.aer.sdab.sia.sectioncodesequence.SectionCodeSequenceBean;

public interface SectionCodeSequenceFormatter {

	String format(SectionCodeSequenceBean sectionCodeSequence);

}
