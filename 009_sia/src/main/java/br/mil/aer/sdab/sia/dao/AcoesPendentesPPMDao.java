/*
 * Stores pending PPM actions via salvar and updates them via alterar, which returns the updated
 * object.
 */
package br.mil.aer.sdab.sia.dao;

public interface AcoesPendentesPPMDao {

    void salvar(Object acaoPendente);

    Object alterar(Object acaoPendente);

}
