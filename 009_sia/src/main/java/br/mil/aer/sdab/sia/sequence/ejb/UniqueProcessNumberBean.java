/*
 * Persists a process number made of a number, a year and a unit code as a JPA entity, and renders
 * it with two check digits. toString pads the unit code to five digits and the number to six,
 * appends the year, and passes that digit string to createVerifierDigit. validaDigitoVerificador
 * parses a string in the printed form back into that digit string and compares the recomputed
 * digits with those after the dash.
 */
package br.mil.aer.sdab.sia.sequence.ejb;

import java.text.DecimalFormat;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "tender_unique_process_number")
public class UniqueProcessNumberBean {

	private Long id;
	private Long number;
	private int year;
	private Long unitCode;

	public UniqueProcessNumberBean(Long number, int year, Long unitCode) {
		super();
		this.number = number;
		this.year = year;
		this.unitCode = unitCode;
	}

	/**
	 * No-argument constructor for JPA use; it leaves number and unitCode null, so they must be set
	 * before toString can format them.
	 */
	UniqueProcessNumberBean() {
	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getNumber() {
		return number;
	}

	public void setNumber(Long number) {
		this.number = number;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	@Column(name = "unit_code")
	public Long getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(Long unitCode) {
		this.unitCode = unitCode;
	}

	@Override
	public String toString() {
		DecimalFormat formater = new DecimalFormat("000000");
		String formatedNumber = formater.format(number);

		formater = new DecimalFormat("00000");
		String formatedunitCode = formater.format(unitCode);

		String verifierDigit = createVerifierDigit(formatedunitCode
				+ formatedNumber + year);

		return formatedunitCode + "." + formatedNumber + "/" + year + "-"
				+ verifierDigit;
	}

	/**
	 * Computes two weighted mod-11 check digits over a 15-digit number; the
	 * second digit also covers the first one.
	 */
	private String createVerifierDigit(String number) {
		String verifierDigit = "";
		int digit = 0;

		// Only the first 15 characters are read: weights 2 to 16 run from index 14 leftward to
		// index 0, and a non-digit character throws NumberFormatException.
		for (int i = 2; i < 17; i++) {
			digit += Integer.parseInt(String.valueOf(number
					.charAt((16 - i)))) * i;
		}
		// A remainder of 0 or 1 gives 11 or 10, which the next step reduces to 1 or 0. For
		// "000000000000005" the sum is 5×2=10, so the first digit is 11-10=1.
		digit = 11 - (digit % 11);

		if (digit >= 10) {
			digit = digit - 10;
		}
		number = number + String.valueOf(digit);
		verifierDigit = String.valueOf(digit);

		digit = 0;

		// The second pass spans the 16 characters including the first check digit. For the
		// example: 1×2+5×3=17, 17%11=6, 11-6=5, so the result is "15".
		for (int i = 2; i < 18; i++) {
			digit += Integer.parseInt(String.valueOf(number
					.charAt((17 - i)))) * i;
		}
		digit = 11 - (digit % 11);

		if (digit >= 10) {
			digit = digit - 10;
		}

		verifierDigit = verifierDigit + String.valueOf(digit);

		return verifierDigit;
	}

	public boolean validaDigitoVerificador(String numero) {

		// Rebuilds the digit string from the unit code before the dot, the number between dot and
		// slash, and the year between slash and dash. A missing separator throws an index
		// exception.
		String numeroASerFormatado = numero.substring(0, numero.indexOf("."))
				+ numero.substring(numero.indexOf(".") + 1).split("/")[0]
				+ numero.split("/")[1].split("-")[0];

		String digito = createVerifierDigit(numeroASerFormatado);

		String digitoNumero = numero.split("/")[1].split("-")[1];

		if (digito.equals(digitoNumero)) {
			return true;
		}

		return false;
	}

	/**
	 * Prints the check digits for a sample input, which come out as 15 as traced above.
	 */
	public static void main(String[] args) {

		String numero = "000000000000005";

		UniqueProcessNumberBean uniq = new UniqueProcessNumberBean();

		System.out.println(uniq.createVerifierDigit(numero));
	}

}
