/*
 * Formats a section-code sequence as the year padded to four digits, then the section code, then
 * the number padded to five digits, with no separators; for example, year 2009, code ABC and
 * number 42 give 2009ABC00042.
 */
package br.mil.aer.sdab.sia.sectioncodesequence.formatter;

import br.mil.aer.sdab.sia.sectioncodesequence.SectionCodeSequenceBean;

import java.io.Serializable;
import java.text.DecimalFormat;

public class NoteOrderSectionCodeSequenceFormatter implements
		SectionCodeSequenceFormatter, Serializable {

	private static final long serialVersionUID = -8925287581549877662L;

	public String format(SectionCodeSequenceBean bean) {
		DecimalFormat formater = new DecimalFormat("00000");
		String formatedNumber = formater.format(bean.getNumber());

		formater = new DecimalFormat("0000");
		String formatedYear = formater.format(bean.getYear());

		return formatedYear + bean.getSectionCode() + formatedNumber;
	}

}
