/*
 * Declares lookup of one Divisao by its code and listing of all of them.
 */
package br.mil.aer.sdab.sia.divisao;

import br.mil.aer.sdab.sia.user.Divisao;

import java.util.List;

public interface DivisaoManager {

	Divisao buscarPorCodigo(String codigo);

	List<Divisao> buscarTodos();

}
