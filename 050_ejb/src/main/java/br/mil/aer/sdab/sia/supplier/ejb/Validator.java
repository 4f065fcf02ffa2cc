package br.mil.aer.sdab.sia.supplier.ejb;

/**
 * Shared helpers of the document number validators.
 */
public class Validator {

	/**
	 * The digits of a document number, without its punctuation, as exactly length digits: a
	 * shorter number gets leading zeros, a longer one keeps its last length digits.
	 */
	protected static String raw(String original, int length) {
		StringBuilder digits = new StringBuilder();
		if (original != null) {
			for (char c : original.toCharArray()) {
				if (c >= '0' && c <= '9') {
					digits.append(c);
				}
			}
		}
		while (digits.length() < length) {
			digits.insert(0, '0');
		}
		return digits.substring(digits.length() - length);
	}
}
