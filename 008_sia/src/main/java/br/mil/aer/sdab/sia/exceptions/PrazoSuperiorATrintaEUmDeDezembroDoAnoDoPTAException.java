/*
 * Checked exception holding a year, which getAno returns unchanged so a handler can name it.
 */
package br.mil.aer.sdab.sia.exceptions;

public class PrazoSuperiorATrintaEUmDeDezembroDoAnoDoPTAException extends Exception {

	private static final long serialVersionUID = -7498460743417361299L;
	
	private Integer ano;

	public PrazoSuperiorATrintaEUmDeDezembroDoAnoDoPTAException (Integer ano) {
		this.ano = ano;
	}

	public Integer getAno() {
		return ano;
	}
	
}
