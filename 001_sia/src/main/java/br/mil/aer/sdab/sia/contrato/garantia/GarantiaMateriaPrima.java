/*
 * Extends Garantia with an amount in reais and a link to a ContratoServico, both readable and
 * settable.
 */
package br.mil.aer.sdab.sia.contrato.garantia;

import br.mil.aer.sdab.sia.contrato.ContratoServico;

import java.math.BigDecimal;

public interface GarantiaMateriaPrima extends Garantia {

	BigDecimal getValorEmReais();

	void setValorEmReais(BigDecimal valorEmReais);

	ContratoServico getContratoServico();

	void setContratoServico(ContratoServico contratoServico);
	
}
