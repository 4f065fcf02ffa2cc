/*
 * Converts BigDecimal values to and from pt-BR text using a formatter from DecimalFormatterUtils.
 * The two flags choose the decimal places and are read on every call, so setters change later
 * conversions.
 */
package br.mil.aer.sdab.sia.web.translators;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.apache.tapestry.Translator;
import org.apache.tapestry.ValidationException;
import org.apache.tapestry.ioc.Messages;

public class StringBigDecimalTranslator implements Translator<BigDecimal> {

	/**
	 * By default two decimals: "1.234,5" parses to 1234.5, and 1234.5 is shown as "1.234,50".
	 */
	private boolean traducaoFracional = true;
	/**
	 * Only read when traducaoFracional is true; with three places, 2.5 is shown as "2,500".
	 */
	private boolean traducaoComTresCasasDecimais = false;
	
	private DecimalFormat getFormatter() {
		return DecimalFormatterUtils.getFormat(traducaoFracional, traducaoComTresCasasDecimais);
	}

	@Override
	public BigDecimal parseClient(String value, Messages messages) throws ValidationException {
		try {
			DecimalFormat formatter = getFormatter();
			// The cast holds because the formatter parses to BigDecimal; a failure, such as
			// unreadable or null text, becomes the "bigDecimalTranslator" validation error.
			return (BigDecimal) formatter.parse(value);
		} catch (Exception e) {
			throw new ValidationException(messages.get("bigDecimalTranslator"));
		}
	}

	@Override
	public String toClient(BigDecimal bigDecimal) {
		if (bigDecimal != null) {
			DecimalFormat formatter = getFormatter();
			return formatter.format(bigDecimal);
		}
		return null;
	}
	
	public void setTraducaoFracional(boolean traducaoFracional) {
		this.traducaoFracional = traducaoFracional;
	}
	
	public boolean isTraducaoFracional(){
		return traducaoFracional;
	}

	public boolean isTraducaoComTresCasasDecimais() {
		return traducaoComTresCasasDecimais;
	}

	public void setTraducaoComTresCasasDecimais(boolean traducaoComTresCasasDecimais) {
		this.traducaoComTresCasasDecimais = traducaoComTresCasasDecimais;
	}

	@Override
	public Class<BigDecimal> getType() {
		return BigDecimal.class;
	}
}
