package br.mil.aer.sdab.sia.supplier.ejb;

/**
 * Validates a CNPJ (legal entity registry number) by its two mod-11 check digits.
 */
public class CNPJValidator extends Validator {

	private static final int[] WEIGHTS = { 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };

	/**
	 * Validate a CNPJ number
	 */
	public static boolean validate(String original) {
		String cnpj = raw(original, 14);

		int digit1 = checkDigit(cnpj, 12);
		int digit2 = checkDigit(cnpj, 13);

		return cnpj.substring(12).equals(String.valueOf(digit1) + String.valueOf(digit2));
	}

	/**
	 * Check digit of the first count digits, weighted from the right by 2 to 9 and again 2 on.
	 */
	private static int checkDigit(String cnpj, int count) {
		int sum = 0;
		for (int i = 0; i < count; i++) {
			sum += (cnpj.charAt(i) - '0') * WEIGHTS[WEIGHTS.length - count + i];
		}
		int remaining = sum % 11;
		return remaining < 2 ? 0 : 11 - remaining;
	}
}
