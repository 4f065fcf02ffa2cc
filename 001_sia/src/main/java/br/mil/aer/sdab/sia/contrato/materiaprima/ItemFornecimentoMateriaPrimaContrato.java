/*
 * One line of a raw-material supply: which contract raw material was supplied, in what BigDecimal
 * quantity, and the supply record it belongs to.
 */
package br.mil.aer.sdab.sia.contrato.materiaprima;

import br.mil.aer.sdab.sia.contrato.MateriaPrimaContrato;

import java.io.Serializable;
import java.math.BigDecimal;

public interface ItemFornecimentoMateriaPrimaContrato extends Serializable {

	Long getId();

	FornecimentoMateriaPrimaContrato getFornecimentoMateriaPrima();

	MateriaPrimaContrato getMateriaPrimaContrato();

	BigDecimal getQuantidadeFornecida();

	void setQuantidadeFornecida(BigDecimal quantidadeFornecida);
}
