/*
 * Formats BigDecimal amounts as pt-BR text and parses such text back. Rounding is delegated to
 * ConfigUtil and parsing to StringMoneyConverter. Every formatter returns an empty string for
 * null.
 */
package br.mil.aer.sdab.sia.common;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;

public class BigDecimalFormatter {
    
	private static java.util.Locale locale = new java.util.Locale("pt", "BR");
	
	public static String formatarComPontosDeMilhar(java.math.BigDecimal valor) {
	    if (valor == null) {
	        return "";
	    }
	    
		// 1234567.891 rounds to 1234567.89 and prints as "1.234.567,89"; the two-digit minimum
		// keeps 5 as "5,00".
		NumberFormat nf = NumberFormat.getInstance(locale);
		
		nf.setMinimumFractionDigits(2);
				
		return nf.format(ConfigUtil.scale(valor));
	}
	
	public static String formatarSemPontosDeMilhar(java.math.BigDecimal valor) {
        if (valor == null) {
            return "";
        }
		
		// There is no grouping, so 1234.5 becomes "1234,50".
		return ConfigUtil.scale(valor).toPlainString().replace('.',',');
	}

    public static String formatarValorInteiro(BigDecimal valor) {
        if (valor == null) {
            return "";
        }
        
        String comCasasDecimais = formatarSemPontosDeMilhar(valor);

        // The scaled text always ends in a comma and two digits, so cutting three characters
        // leaves the rounded whole part: 1234.999 gives "1235".
        return comCasasDecimais.substring(0, comCasasDecimais.length() - 3);
    }

	public static BigDecimal parsePercentagem(String percentagemFormatada) throws ParseException {
		return StringMoneyConverter.ptBRToBigDecimalParse(percentagemFormatada);
	}

	public static BigDecimal parseBigDecimal(String valorFormatado){
	    try {
			return StringMoneyConverter.ptBRToBigDecimalParse(valorFormatado);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static String formatarComPontosDeMilharComTresCasas(BigDecimal valor) {
		if (valor == null) {
			return "";
		}

		NumberFormat nf = NumberFormat.getInstance(locale);

		nf.setMinimumFractionDigits(2);

		// 1234.5678 rounds to 1234.568 and prints as "1.234,568".
		return nf.format(ConfigUtil.scaleComTresCasas(valor));
	}

}
