/*
 * Reads divisions, either one by its code or the full list.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.user.Divisao;

import java.util.List;

public interface DivisaoDao {

    Divisao buscaPorCodigo(String codigo);

    /**
     * @return List<Divisao> todos
     */
    List<Divisao> buscaTodos();
}
