/*
 * Declares storage for Meta: salvar returns nothing while atualizar returns a Meta, plus a
 * filtered list lookup and a single lookup by Long id.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.planotrabalhoanual.FiltroAcompanhamentoMetaPlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;

import java.util.List;

public interface MetaDao {
	
	void salvar(Meta meta);

	List<Meta> buscarMetasComOFiltro(FiltroAcompanhamentoMetaPlanoTrabalhoAnual filtro);

	Meta buscarMetasComOId(Long id);

	Meta atualizar(Meta meta);

}
