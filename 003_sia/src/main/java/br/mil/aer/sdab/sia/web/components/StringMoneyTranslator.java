/*
 * Converts Money values to and from pt-BR text, with dots grouping thousands and a comma before
 * the decimals, for Tapestry form fields. parseClient and toClient each build a fresh formatter
 * from getFormatter.
 */
package br.mil.aer.sdab.sia.web.components;

import br.mil.aer.sdab.sia.common.Money;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.tapestry.Translator;
import org.apache.tapestry.ValidationException;
import org.apache.tapestry.ioc.Messages;

public class StringMoneyTranslator implements Translator<Money>{

	private DecimalFormat getFormatter() {
		Locale locale = new Locale("pt", "BR");
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
		DecimalFormat formatter = new DecimalFormat("###,###,###,##0.00", symbols);
		// Makes parse return a BigDecimal, which the cast in parseClient relies on; for example
		// "1.234,56" parses to 1234.56.
		formatter.setParseBigDecimal(true);
		return formatter;
	}

	@Override
	public Money parseClient(String amount, Messages messages) throws ValidationException {
		Money money = null;
		try {
			DecimalFormat formatter = getFormatter();
			BigDecimal num = (BigDecimal) formatter.parse(amount);
			money = new Money(num);
			return money;
		} catch (Exception e) {
			// Any failure, such as unreadable or null text, becomes a validation error carrying
			// the "bigDecimalTranslator" message.
			throw new ValidationException(messages.get("bigDecimalTranslator"));
		}
	}

	@Override
	public String toClient(Money money) {
		if(money==null || money.getAmount() == null)
			return null;
		DecimalFormat formatter = getFormatter();
		// The pattern fixes two decimals, so an amount of 1234.5 is shown as "1.234,50".
		return formatter.format(money.getAmount());
	}

	@Override
	public Class<Money> getType() {
		return Money.class;
	}

}
