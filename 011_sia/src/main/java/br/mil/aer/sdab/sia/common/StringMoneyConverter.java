package br.mil.aer.sdab.sia.common;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

public class StringMoneyConverter {

	/**
	 * Locale para formatação para pt_BR
	 */
	private static java.util.Locale locale = new java.util.Locale("pt", "BR");

	/**
	 * Formata um par moeda/valor no formato da localidade pt_BR, incluindo
	 * moeda no padrão da localidade (R$).
	 * 
	 * @param money
	 *            Objeto <code>Money</code> com moeda/valor a ser formatado.
	 * @return <code>String</code> contendo o valor formatado, com moeda no
	 *         padrão da localidade (R$).
	 */
	public static String moneyToPtBRFormat(Money money) {
		String str = "";

		if (money != null) {
			// A null Money gives "", and so does a null amount.
			str = bigDecimalToPtBRFormat(money.getAmount());
		}

		return str;
	}

	/**
	 * Formata um valor <code>BigDecimal</code> no formato da localidade pt_BR,
	 * incluindo moeda no padrão da localidade (R$).
	 * 
	 * @param value
	 *            Objeto <code>BigDecimal</code> com o valor a ser formatado.
	 * @return <code>String</code> contendo o valor formatado, com moeda no
	 *         padrão da localidade (R$).
	 */
	public static String bigDecimalToPtBRFormat(BigDecimal value) {
		String str = "";

		if (value != null) {
			// The pt_BR currency format adds the R$ symbol and shows two decimals with "."
			// grouping.
			NumberFormat formatter = NumberFormat.getCurrencyInstance(locale);

			str += formatter.format(value);
		}

		return str;
	}

	/**
	 * Converte um valor numérico formatado no padrão da localidade pt_BR para
	 * um objeto <code>BigDecimal</code> com duas casas decimais.
	 * 
	 * @param value
	 *            <code>String</code> contendo o valor formatado.
	 * @return Objeto <code>BigDecimal</code> com o valor.
	 */
	public static BigDecimal ptBRToBigDecimalParse(String value)
	        throws ParseException {

		if (value != null) {
			NumberFormat formatter = NumberFormat.getNumberInstance(locale);
			if (formatter instanceof DecimalFormat) {
				((DecimalFormat) formatter).setParseBigDecimal(true);
			}
			
			// Parsing stops at the first character that cannot belong to the number, so "12,5abc"
			// yields 12.5. A string with no leading number throws ParseException, including one
			// that starts with R$.
			Number ret = formatter.parse(value);
			
			// The value is kept in decimal form before rounding, so "1,005" ends as 1.01.
			return new BigDecimal(ret.toString()).setScale(2,
			        RoundingMode.HALF_UP);
		}
		
		return null;
	}

	public static Money ptBRToMoneyParse(String value) throws ParseException {
	    // A null string yields a Money holding null.
	    return new Money(ptBRToBigDecimalParse(value));
	}
}
