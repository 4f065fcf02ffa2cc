package br.mil.aer.sdab.sia.contrato.garantia;

import java.io.Serializable;
import java.util.Date;

/**
 * Extending Serializable makes every implementation serializable, including those of the
 * sub-interfaces.
 */
public interface Garantia extends Serializable {

	/**
	 * @return o ID
	 */
	Long getId();

	/**
	 * @return o prazo da garantia
	 */
	Date getPrazo();

	void setPrazo(Date prazo);
}
