package br.mil.aer.sdab.sia.web.enconding;

/**
 * Utilitario para normalizar caracteres de texto vindos do navegador.
 */

public class StringEncodingUtils {

	/**
	 * Substitui aspas curvas (U+201C e U+201D) por aspas retas. Retorna string vazia para valor nulo.
	 */
	public static  String removerCaracteresInvalidos(String valor){
		
		if(valor==null){
			// Null becomes an empty string, not null.
			return "";
		}
		
		String resultado =valor;

		for(int i=0;i<valor.length();i++){
			// Code points 8220 and 8221 are U+201C and U+201D. Each replacement swaps one char for
			// one, so index i stays aligned between valor and resultado.
			if(valor.codePointAt(i)==8221||valor.codePointAt(i)==8220){
				resultado = resultado.substring(0, i)+"\""+resultado.substring(i+1,resultado.length());
			}
		}
		
		return resultado;
		
	}
	
}
