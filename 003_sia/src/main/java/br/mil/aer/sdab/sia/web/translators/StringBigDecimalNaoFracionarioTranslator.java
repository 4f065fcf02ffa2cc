package br.mil.aer.sdab.sia.web.translators;

import java.math.BigDecimal;

import org.apache.tapestry.Translator;
import org.apache.tapestry.ValidationException;
import org.apache.tapestry.ioc.Messages;

public class StringBigDecimalNaoFracionarioTranslator implements Translator<BigDecimal> {

	@Override
	public BigDecimal parseClient(String value, Messages messages) throws ValidationException {
		try {
			// This uses plain Java number syntax, not pt-BR. "1.000" is one, "1,5" is rejected,
			// and null fails.
			BigDecimal bigDecimal = new BigDecimal(value);
			return bigDecimal;
		} catch (Exception e) {
			throw new ValidationException(messages.get("bigDecimalTranslator"));
		}
	}

	@Override
	public String toClient(BigDecimal bigDecimal) {
		if (bigDecimal != null) {
			// intValue drops the fraction (12.9 gives "12") and wraps values outside the int
			// range.
			return Integer.valueOf(bigDecimal.intValue()).toString();
		}
		return null;
	}

	@Override
	public Class<BigDecimal> getType() {
		return BigDecimal.class;
	}
}
