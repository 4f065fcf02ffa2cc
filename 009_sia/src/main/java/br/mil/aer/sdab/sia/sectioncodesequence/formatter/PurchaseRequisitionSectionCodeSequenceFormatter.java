/*
 * Formats a section-code sequence as number/sectionCode/year, padding number and year to at least
 * four digits; for example, number 7, code XYZ and year 2009 give 0007/XYZ/2009.
 */
package br.mil.aer.sdab.sia.sectioncodesequence.formatter;

import br.mil.aer.sdab.sia.sectioncodesequence.SectionCodeSequenceBean;

import java.io.Serializable;
import java.text.DecimalFormat;

public class PurchaseRequisitionSectionCodeSequenceFormatter implements
		SectionCodeSequenceFormatter, Serializable {

	private static final long serialVersionUID = -4808830776108118024L;

	public String format(SectionCodeSequenceBean bean) {
		DecimalFormat formater = new DecimalFormat("0000");
		String formatedNumber = formater.format(bean.getNumber());

		// The year reuses the same four-digit pattern, and larger values are never truncated.
		String formatedYear = formater.format(bean.getYear());

		return formatedNumber + "/" + bean.getSectionCode() + "/"
				+ formatedYear;
	}

}
