/*
 * Checked exception carrying the limit date that a creation date went past, and rendering that
 * date for messages as day/month/four-digit year.
 */
package br.mil.aer.sdab.sia.exceptions;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataCriacaoSuperiorADataLimiteExeception extends Exception {

	private static final long serialVersionUID = 8357259776277976097L;
	private Date dataLimite;
	
	public DataCriacaoSuperiorADataLimiteExeception(Date dataLimite){
		this.dataLimite = dataLimite;
	}
	
	public String getDataLimiteFormatada() {
		return new SimpleDateFormat("dd/MM/yyyy").format(dataLimite);
	}
}
