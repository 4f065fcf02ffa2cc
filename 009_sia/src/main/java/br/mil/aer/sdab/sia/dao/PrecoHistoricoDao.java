/*
 * Declares a per-year pair: a boolean existence check and a void generation call for the same
 * year.
 */
package br.mil.aer.sdab.sia.dao;

public interface PrecoHistoricoDao {

	boolean existePrecoHistoricoParaAno(Integer ano);

	void gerarPrecoHistoricoParaAno(Integer ano);

}
