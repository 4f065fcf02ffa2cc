package br.mil.aer.sdab.sia.accounting;

import java.io.Serializable;
import java.util.Date;

/**
 * Plain filter holder for the search of credit notes. A null field means no filter.
 */
public class CreditNoteSearchOptions implements Serializable {

	private static final long serialVersionUID = 1L;

	private String number;

	private Date emissionDate;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public Date getEmissionDate() {
		return emissionDate;
	}

	public void setEmissionDate(Date emissionDate) {
		this.emissionDate = emissionDate;
	}
}
