/*
 * Stores a contract cancellation record through a single salvar call.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.contrato.CancelamantoContrato;

public interface CancelamentoContratoDao {

    void salvar(CancelamantoContrato cancelamento);

}
