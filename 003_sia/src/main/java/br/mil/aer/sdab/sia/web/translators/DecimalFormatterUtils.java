package br.mil.aer.sdab.sia.web.translators;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DecimalFormatterUtils {

	/**
	 * The default uses two decimal places, the same pattern as StringMoneyTranslator.
	 */
	public static DecimalFormat getFormat() {
		return getFormat(true, false);
	}

	/**
	 * @param traducaoFracional Se a traducao deve ter valores fracionarios
	 * @param traducaoComTresCasasDecimais Se traducao fracionaria deve possuir 2 ou 3 casas decimais
	 * @return formatador no padrao pt-BR, com parse para BigDecimal
	 */
	public static DecimalFormat getFormat(boolean traducaoFracional, boolean traducaoComTresCasasDecimais) {
		Locale locale = new Locale("pt", "BR");
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
		
		String formato;
		if (traducaoFracional) {
			if (traducaoComTresCasasDecimais) {
				formato = "###,###,###,##0.000";
			} else {
				formato = "###,###,###,##0.00";
			}
		} else {
			// Formatting rounds the fraction half-even: 2.5 gives "2" and 3.5 gives "4". Parsing
			// still accepts a fraction, so "1,5" returns 1.5.
			formato = "###,###,###,##0";
		}
		
		DecimalFormat formatter = new DecimalFormat(formato, symbols);
		formatter.setParseBigDecimal(true);
		return formatter;
	}

}
