/*
 * Null-safe emptiness checks in which whitespace-only text counts as empty.
 */
package br.mil.aer.sdab.sia.common;

public class StringUtil {

	public static boolean isEmpty(String param) {
		return (param == null || param.trim().isEmpty());
	}
	
	public static boolean isNotEmpty(String param) {
		return !isEmpty(param);
	}

	
}
