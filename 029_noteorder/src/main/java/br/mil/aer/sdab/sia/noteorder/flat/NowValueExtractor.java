/*
 * Supplies the current date for each record, ignoring both the object and the parameter.
 */
package br.mil.aer.sdab.sia.noteorder.flat;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NowValueExtractor implements ValueExtractor {

	private static final Log LOG = LogFactory.getLog(NowValueExtractor.class);
	/**
	 * While this is non-null, extract returns this fixed date and logs a warning instead of
	 * reading the clock.
	 */
	private static Date MOCK_DATE = null;

	@Override
	public Object extract(Object ref, String parameter) {
		if (MOCK_DATE != null) {
			LOG.warn("Mock NowValueExtractor use: " + MOCK_DATE);
			return MOCK_DATE;
		}
		return new Date();
	}

}
