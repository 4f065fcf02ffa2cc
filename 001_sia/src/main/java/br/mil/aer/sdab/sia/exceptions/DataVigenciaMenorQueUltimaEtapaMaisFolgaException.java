/*
 * Checked exception that carries the offending Etapa and an int slack value, both set in the
 * constructor and read back through getters, without passing any message to Exception.
 */
package br.mil.aer.sdab.sia.exceptions;

import br.mil.aer.sdab.sia.contrato.Etapa;

public class DataVigenciaMenorQueUltimaEtapaMaisFolgaException extends Exception {


	private static final long serialVersionUID = 1926153019913477899L;
	
	private final Etapa etapaIrregular;
	private final int folga;
	
	public DataVigenciaMenorQueUltimaEtapaMaisFolgaException(Etapa etapaIrregular, int folga) {
		this.etapaIrregular = etapaIrregular;
		this.folga = folga;
	}

	public Etapa getEtapaIrregular() {
		return etapaIrregular;
	}
	
	public int getFolga() {
		return folga;
	}

}
