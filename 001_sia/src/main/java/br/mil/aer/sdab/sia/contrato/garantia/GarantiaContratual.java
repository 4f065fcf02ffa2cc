/*
 * Extends Garantia with a percentage and a link to the owning Contrato, each with a getter and
 * setter.
 */
package br.mil.aer.sdab.sia.contrato.garantia;

import br.mil.aer.sdab.sia.contrato.Contrato;

import java.math.BigDecimal;

public interface GarantiaContratual extends Garantia {

	BigDecimal getPercentagem();

	void setPercentagem(BigDecimal percentagem);

	Contrato getContrato();

	void setContrato(Contrato contrato);

}
