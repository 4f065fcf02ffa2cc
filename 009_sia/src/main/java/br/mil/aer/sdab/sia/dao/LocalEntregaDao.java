/*
 * Declares two reads for LocalEntrega: the full list, or a single one by its Long id.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.noteorder.LocalEntrega;

import java.util.List;

public interface LocalEntregaDao {

	public List<LocalEntrega> buscarTodos();

	public LocalEntrega buscarComId(Long id);

}
