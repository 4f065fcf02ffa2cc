/*
 * Builds a SQL IN placeholder list: 3 gives "(?, ?, ?)" and 0 gives "()".
 */
package br.mil.aer.sdab.sia.common;

public class QueryUtils {

	public static String mountIn(int size) {

		StringBuilder in = new StringBuilder();
		in.append("(");
		for (int i = 0; i < size; i++) {
			in.append("?");
			if (i < size - 1) {
				in.append(", ");
			}
		}
		in.append(")");
		
		return in.toString();
	}
	
}
