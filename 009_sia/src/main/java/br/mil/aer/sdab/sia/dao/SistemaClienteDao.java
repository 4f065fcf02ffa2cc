/*
 * Declares a single yes-or-no query about the running system, taking no arguments.
 */
package br.mil.aer.sdab.sia.dao;

public interface SistemaClienteDao {


	boolean sistemaPossuiDestinoEstoqueInterno();

}
