package br.mil.aer.sdab.sia.supplier.ejb;

/**
 * Common methods to validate Brazilian taxpayers identification numbers
 * 
 * 
 */
public class CPFValidator extends Validator {
	
	/**
	 * Validate a CPF number
	 */
	public static boolean validate(String original) {

		String cpf = raw(original, 11);
		
		int nCount = 1;     // generical counter
		int d1 = 0, d2 = 0;
		int digit1 = 0, digit2= 0, remaining = 0;
		String nDigResult;


		// Covers all but the last two characters, nine for an 11-digit number, weighting them 10
		// down to 2 for d1 and 11 down to 3 for d2.
		for (nCount = 1; nCount < (cpf.length() - 1); nCount++) {
			int digitCPF = Integer.valueOf(cpf.substring(nCount-1, nCount)).intValue();
			//weighted sums of all but the two last cpf digits
			d1 = d1 + ( 11 - nCount ) * digitCPF;
			d2 = d2 + ( 12 - nCount ) * digitCPF;
		}

		//First digit 
		remaining = (d1 % 11);
		// Remainders 0 and 1 give check digit 0. Example: 123456789 gives d1 = 210, remainder 1,
		// digit 0; d2 = 255, remainder 2, digit 9.
		if (remaining < 2) { 
			digit1 = 0; 
		} else  { 
			digit1 = 11 - remaining; 
		}
		// The second check digit also weighs the first one, by 2.
		d2 += 2 * digit1;

		//Second digit
		remaining = (d2 % 11);
		if (remaining < 2) { 
			digit2 = 0; 
		} else { 
			digit2 = 11 - remaining; 
		}

		//Valid CPF when 2 last digits match with result of rest division per 11
		String nDigVerific = cpf.substring (cpf.length()-2, cpf.length());
		nDigResult = String.valueOf(digit1) + String.valueOf(digit2);
		
		if (nDigVerific.equals(nDigResult)) {
			return true;
		} else {
			return false;
		}
	}
}
