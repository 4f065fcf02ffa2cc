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
			return new BigDecimal(value);
		} catch (Exception e) {
			throw new ValidationException(messages.get("bigDecimalTranslator"));
		}
	}

	@Override
	public String toClient(BigDecimal bigDecimal) {
		if (bigDecimal != null) {
			// Trailing zeros are dropped (12.00 gives "12"); any real fraction and values
			// outside the int range are shown exactly as stored.
			if (bigDecimal.signum() == 0) {
				return "0";
			}
			return bigDecimal.stripTrailingZeros().toPlainString();
		}
		return null;
	}

	@Override
	public Class<BigDecimal> getType() {
		return BigDecimal.class;
	}
}
